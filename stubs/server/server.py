# Stand-in for the app's backend: a replacement server for local runs and tests.
# Usage: python3 server.py PORT [FEEDBACK_FILE]   (data from data.json beside this file)
import json
import os
import struct
import sys
import tempfile
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
SELLERS = {s["id"]: s for s in DATA["sellers"]}
PRODUCTS = DATA["products"]
ADS = DATA["ads"]
# Image names the data uses (logos and ads); others get 404.
IMAGES = {p.split("/")[-1] for p in [s["logo"] for s in DATA["sellers"]] + list(ADS.values())}
FEEDBACK_FILE = os.path.join(tempfile.gettempdir(), "elc-feedback.txt")
LOCK = threading.Lock()


def png(name, size=32):
    # Solid-colour PNG, colour taken from a hash of the name.
    h = zlib.crc32(name.encode())
    rgb = bytes([h & 255, (h >> 8) & 255, (h >> 16) & 255])
    raw = (b"\x00" + rgb * size) * size

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))

    ihdr = struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", ihdr)
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def days(period):
    # Leading number of a period text like "90天".
    n = ""
    for c in period:
        if not c.isdigit():
            break
        n += c
    return int(n or 0)


def period_cat(p):
    d = days(p["period"])
    return "1" if d <= 30 else "2" if d <= 90 else "3" if d <= 180 else "4" if d <= 365 else "5"


def amount_cat(p):
    a = int(p["minAmount"])
    return "1" if a < 50000 else "2" if a < 100000 else "3" if a < 500000 else "4"


# Search condition -> function giving the product's code for it.
CONDITIONS = {
    "status": lambda p: p["status"],
    "period": period_cat,
    "minAmount": amount_cat,
    "risklevel": lambda p: str(p["riskLevel"]),
    "seller": lambda p: p["seller"],
}


class Handler(BaseHTTPRequestHandler):
    def log_message(self, fmt, *args):
        pass  # quiet

    def base(self):
        return "http://" + (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port) + "/"

    def send(self, status, body, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def reply(self, obj):
        body = json.dumps(obj, ensure_ascii=True).encode("ascii")
        self.send(200, body, "application/json; charset=utf-8")

    def ok(self, data):
        self.reply({"code": 0, "message": "成功", "data": data})

    def not_found(self):
        self.send(404, b"not found", "text/plain")

    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        path = url.path.lstrip("/")
        if path.startswith("img/"):
            name = path[4:]
            if name in IMAGES:
                self.send(200, png(name), "image/png")
            else:
                self.not_found()
            return
        method = getattr(self, "m_" + path[:-4], None) if path.endswith(".jsp") else None
        if method is None:
            self.not_found()
            return
        method(q)

    def product(self, p):
        # Join the seller's name, phone and logo into the product.
        s = SELLERS[p["seller"]]
        return dict(p, sellerName=s["name"], sellerPhone=s["phone"], sellerLogo=self.base() + s["logo"])

    def page(self, q, rows):
        # Rows start..end inclusive.
        try:
            start = max(0, int(q.get("start", "0")))
            end = int(q.get("end", str(start + 19)))
        except ValueError:
            start, end = 0, 19
        self.ok([self.product(p) for p in rows[start:end + 1]])

    def m_getRecommended(self, q):
        self.page(q, [p for p in PRODUCTS if p["dayOrNight"] == q.get("dayOrNight", "0")])

    def m_apksearch(self, q):
        rows = PRODUCTS
        for key, code in CONDITIONS.items():
            want = q.get(key, "").strip()
            if want and want != "0":  # blank or "0" means no condition
                rows = [p for p in rows if code(p) == want]
        self.page(q, rows)

    def m_getSellers(self, q):
        self.ok([{"id": s["id"], "name": s["name"]} for s in DATA["sellers"]])

    def m_getBranches(self, q):
        s = SELLERS.get(q.get("bankID", ""))
        self.ok(s["branches"] if s else [])

    def m_apkGuanggao(self, q):
        ad = ADS.get(q.get("ggid", ""))
        self.ok([{"apkgg": self.base() + ad}] if ad else [])

    def m_feedback(self, q):
        content = q.get("content", "").strip()
        if not content:
            self.reply({"code": 1, "message": "反馈内容不能为空"})
            return
        line = q.get("mail", "").strip() + "\t" + " ".join(content.splitlines())
        with LOCK, open(FEEDBACK_FILE, "a", encoding="utf-8") as f:
            f.write(line + "\n")
        self.reply({"code": 0, "message": "反馈成功", "data": []})


if __name__ == "__main__":
    if len(sys.argv) > 2:
        FEEDBACK_FILE = sys.argv[2]
    httpd = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("stub server on 127.0.0.1:%d, feedback -> %s" % (httpd.server_port, FEEDBACK_FILE), flush=True)
    httpd.serve_forever()
