/*
 * Tests that AsyncImageView shows the placeholder resource at once after setSource and later swaps
 * in the fetched bitmap. They also check that a second view asking for a loaded address gets the
 * cached bitmap straight away, and that a late fetch for an earlier address never overwrites a
 * newer request.
 */
package com.cytelor.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.cytelor.AppTest;
import com.cytelor.R;
import com.cytelor.Request.RequestConst;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ImageTest extends AppTest {
	// the image cache is shared by every view, so each test asks for its own addresses
	private static final String LOGO1 = RequestConst.BASEURL + "img/logo1.png?" + System.nanoTime();
	private static final String LOGO2 = RequestConst.BASEURL + "img/logo2.png?" + System.nanoTime();

	/**
	 * Casts without checking, so it throws if the view's drawable is not a BitmapDrawable.
	 */
	private static Bitmap bitmap(AsyncImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void placeholderFirstThenTheFetchedImage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AsyncImageView view = new AsyncImageView(activity);
		view.setSource(LOGO1 + "a", R.drawable.default_logo, false);
		assertEquals(R.drawable.default_logo, shadowOf(view.getDrawable()).getCreatedFromResId());
		// A width of 32 is taken as the sign that the fetched image has replaced the placeholder.
		waitFor(() -> bitmap(view).getWidth() == 32);

		// once loaded, the image comes from the cache at once
		AsyncImageView again = new AsyncImageView(activity);
		again.setSource(LOGO1 + "a", R.drawable.default_logo, false);
		// No wait comes before this check, so the second view must be served from the cache rather
		// than by a new fetch.
		assertEquals(bitmap(view), bitmap(again));
	}

	@Test
	public void aViewShowsOnlyTheImageItLastAskedFor() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AsyncImageView other = new AsyncImageView(activity);
		other.setSource(LOGO2, R.drawable.default_logo, false);
		// LOGO2 is loaded and cached here before the view under test asks for it.
		waitFor(() -> bitmap(other).getWidth() == 32);
		AsyncImageView view = new AsyncImageView(activity);
		view.setSource(LOGO1 + "b", R.drawable.default_logo, false);
		// This request comes before the LOGO1 + "b" fetch can finish, and LOGO2 is already cached.
		view.setSource(LOGO2, R.drawable.default_logo, false);
		// the first image arrives later and must not replace the second
		Thread.sleep(500);
		waitFor(() -> true);
		// A match with the other view's bitmap shows that the late LOGO1 + "b" result was dropped.
		assertEquals(bitmap(other), bitmap(view));
	}
}
