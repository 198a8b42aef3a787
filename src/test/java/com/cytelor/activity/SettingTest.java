/*
 * Tests the settings tab and the screens it opens: the version line, the rate link, the about
 * screen with its fetched ad, the risk explanation's default text and feedback submission. About
 * and risk explanation are both RiskExplanationActivity, filled with different titles and text.
 * Feedback success is checked by its toast and by a line in the file named by the elc.feedbackfile
 * system property.
 */
package com.cytelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytelor.AppTest;
import com.cytelor.R;
import com.cytelor.model.ProductInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends AppTest {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsShowTheVersionAndOpenAbout() {
		SettingActivity setting = tab(mainFrame(), R.id.tab_set);
		assertEquals(" V1.0 更新序列号: Build 1", text(setting, R.id.verinfo));
		setting.findViewById(R.id.setting_assess).performClick();
		// The rate entry starts an ACTION_VIEW intent for a market URI naming the app's package.
		Intent rate = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.cytelor", rate.getDataString());
		setting.findViewById(R.id.setting_about).performClick();
		RiskExplanationActivity about = openNext(setting, RiskExplanationActivity.class);
		assertEquals(about.getString(R.string.about), text(about, R.id.tvTitle));
		assertEquals("关于本应用:", text(about, R.id.explanTitle));
		assertEquals(about.getString(R.string.about_explan), text(about, R.id.txtRisk));
		// the small ad banner is fetched from the server and shown
		ImageView ad = (ImageView) about.findViewById(R.id.feedback_ad);
		// The wait ends once the banner holds a bitmap 32 pixels wide, and the cast needs a
		// BitmapDrawable to be set by then.
		waitFor(() -> ((BitmapDrawable) ad.getDrawable()).getBitmap().getWidth() == 32);
	}

	@Test
	public void anEmptyExplanationShowsItsDefault() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
		// A risk text made only of spaces counts as empty, so the default warning is shown.
		intent.putExtra("PRODUCTINFO", new ProductInfo(new JSONObject("{\"productID\":\"x\",\"risk\":\"  \"}")));
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		detail.findViewById(R.id.risk_warn).performClick();
		RiskExplanationActivity risk = openNext(detail, RiskExplanationActivity.class);
		assertEquals(risk.getString(R.string.risk_explan), text(risk, R.id.tvTitle));
		assertEquals("入市有风险,投资需谨慎", text(risk, R.id.txtRisk));
	}

	@Test
	public void feedbackIsSentAndItsResultToasted() throws Exception {
		SettingActivity setting = tab(mainFrame(), R.id.tab_set);
		setting.findViewById(R.id.setting_feedback).performClick();
		FeedbackActivity feedback = openNext(setting, FeedbackActivity.class);
		((EditText) feedback.findViewById(R.id.mail)).setText("user@mail.example");
		// Submitting with no feedback text toasts the server's failure message and keeps the
		// screen open.
		feedback.findViewById(R.id.feedback_commit).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		// nanoTime makes the words unique, so the file check below can't match a line left by an
		// earlier run.
		String words = "希望增加更多银行 " + System.nanoTime();
		((EditText) feedback.findViewById(R.id.feedback)).setText(words);
		feedback.findViewById(R.id.feedback_commit).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("反馈成功，谢谢您的意见", ShadowToast.getTextOfLatestToast());
		String stored = new String(Files.readAllBytes(Paths.get(System.getProperty("elc.feedbackfile"))), StandardCharsets.UTF_8);
		// Each stored line is the mail address, a tab, the feedback words and a newline.
		assertTrue(stored.contains("user@mail.example\t" + words + "\n"));
	}
}
