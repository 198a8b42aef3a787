/*
 * Stores one object per file path through Java serialization. Both methods only print failures.
 * Reading returns null for a missing file and for one that cannot be deserialized alike.
 */
package cn.valsalor;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化存取
 */
public class StorageUtil {

	/**
	 * 序列化写入文件，目录不存在时先创建
	 */
	public static void SerializeToFile(Object obj, String path) {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		ObjectOutputStream out = null;
		try {
			// FileOutputStream truncates an existing file, so each call replaces the object stored
			// before.
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * 读出文件中的对象，文件不存在或无法读取时返回null
	 */
	public static Object FileToObject(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * Shared by both methods. A null stream, left when opening failed, is skipped, and an error on
	 * close is only printed.
	 */
	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
