/*
 * Tests the page viewer and the cropper through their screens. Each test opens the viewer as the
 * category list would, then drives it with clicks, synthetic touches and key events. It waits on
 * the title "<category> # <page>", which appears once a page has loaded, before comparing the
 * shown bitmap, the stored page id, the started intents or the image matrix. Native graphics mode
 * gives real pixels, so bitmaps can be compared and JPEGs decoded.
 */
package com.prirovel.pakistani.urdurecipeskit;

import static com.prirovel.pakistani.urdurecipeskit.CategoriesOptionsActivityTest.tapCategory;
import static com.prirovel.pakistani.urdurecipeskit.CategoriesOptionsActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prirovel.pakistani.urdurecipeskit.dao.TitlesDAO;
import com.prirovel.pakistani.urdurecipeskit.util.AppConstants;
import com.prirovel.pakistani.urdurecipeskit.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DesignDetailsActivityTest {

	/** Opens the viewer as the categories list does, on the category at the position. */
	static DesignDetailsActivity openViewer(int position) throws InterruptedException {
		Intent intent = tapCategory(Robolectric.setupActivity(CategoriesOptionsActivity.class), position);
		DesignDetailsActivity activity = Robolectric.buildActivity(DesignDetailsActivity.class, intent).setup().get();
		// The first page loads asynchronously, so the test polls until its title appears.
		waitFor(() -> activity.getTitle().toString().endsWith(" # 1"));
		return activity;
	}

	static Bitmap asset(Context context, String name) throws IOException {
		return BitmapFactory.decodeStream(context.getAssets().open("images/" + name));
	}

	/** Clicks the view and waits for the page's title. */
	static void click(DesignDetailsActivity activity, int id, int page) throws InterruptedException {
		activity.findViewById(id).performClick();
		// Exact match, so a click that lands on a different page times out.
		waitFor(() -> activity.getTitle().toString().equals(activity.selectedCategory + " # " + page));
	}

	static void assertPage(DesignDetailsActivity activity, String path, int page) throws IOException {
		assertEquals(activity.selectedCategory + " # " + page, activity.getTitle().toString());
		Bitmap shown = ((BitmapDrawable) activity.detailsImageView.getDrawable()).getBitmap();
		// sameAs compares pixels, so the shown bitmap must decode from <path>/<page>.jpg.
		assertTrue(shown.sameAs(asset(activity, path + "/" + page + ".jpg")));
		// The viewer stores the page number as text under selectedDesignId in the package-named
		// preferences that setKey writes.
		assertEquals(String.valueOf(page), activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("selectedDesignId", null));
	}

	static void touch(View view, int action, float... xy) {
		// xy holds x, y pairs, one per pointer; pointer i gets id i, and an odd last value is
		// ignored.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Spreads two fingers apart on the view's centre. */
	static void pinch(View view) {
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		touch(view, MotionEvent.ACTION_DOWN, x - 20, y);
		// Index 1 in the pointer-index bits marks the second finger as the one going down.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
		// The span between the fingers grows in steps of 40 from 80 to 400 pixels, ten times its
		// 40 at the start; the view clamps the zoom at MAX_ZOOM.
		for (int d = 40; d <= 200; d += 20) {
			touch(view, MotionEvent.ACTION_MOVE, x - d, y, x + d, y);
		}
		touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 200, y, x + 200, y);
		touch(view, MotionEvent.ACTION_UP, x - 200, y);
	}

	static void drag(View view, float dx, float dy) {
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		// One move carries the whole offset, so the expected translation is exactly dx, dy.
		touch(view, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
		touch(view, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
	}

	@Test
	public void opensOnPageOneWithTheCategorysCount() throws Exception {
		DesignDetailsActivity activity = openViewer(0);
		assertPage(activity, "chicken_karahi", 1);
		// The first category has 6 pages and Chef's Special has 3, while an unknown category
		// counts 0 rows.
		assertEquals(6, activity.totalPagesCount);
		assertEquals(3, TitlesDAO.getInstance(activity).getTotalItemsCountInCategory("Chef's Special"));
		assertEquals(0, TitlesDAO.getInstance(activity).getTotalItemsCountInCategory("Nothing"));
	}

	@Test
	public void nextAndPreviousWrapAround() throws Exception {
		DesignDetailsActivity activity = openViewer(1);
		// Chef's Special has 3 pages: next goes 1→2→3 and wraps to 1, and previous wraps from 1 to
		// 3, then goes to 2.
		int[][] steps = {{R.id.nextIV, 2}, {R.id.nextIV, 3}, {R.id.nextIV, 1}, {R.id.prevIV, 3}, {R.id.prevIV, 2}};
		for (int[] step : steps) {
			click(activity, step[0], step[1]);
			assertPage(activity, "chefs_special", step[1]);
		}
	}

	@Test
	public void anAdShowsOnEveryIntervalPage() throws Exception {
		DesignDetailsActivity activity = openViewer(0);
		for (int page = 2; page <= 6; page++) {
			click(activity, R.id.nextIV, page);
			// Each shown ad writes one line under the InterstitialAd tag, so the count is 0 on
			// pages 2 to 4 and 1 from page 5, the interval; page 6 is no multiple of 5 and adds
			// none.
			assertEquals(page >= AppConstants.INTERSTITIAL_AD_INTERVAL ? 1 : 0, ShadowLog.getLogsForTag("InterstitialAd").size());
		}
	}

	@Test
	public void goToPageShowsThePickedPage() throws Exception {
		DesignDetailsActivity activity = openViewer(0);
		click(activity, R.id.nextIV, 2);
		click(activity, R.id.nextIV, 3);
		View panel = activity.findViewById(R.id.wheelLayout);
		WheelView wheel = (WheelView) activity.findViewById(R.id.wheel1);
		activity.findViewById(R.id.gotoIV).performClick();
		// Waits until the panel is laid out, so the wheel has a size before it is dragged.
		waitFor(() -> wheel.getHeight() > 0);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("Goto Page", ((TextView) activity.findViewById(R.id.wheelTitle)).getText().toString());
		assertEquals("Page # 3", wheel.getViewAdapter().getItemText(wheel.getCurrentItem()));
		// A drag up by two rows turns the wheel two pages on.
		float rowHeight = wheel.getViewAdapter().getTextSize() * 1.6f;
		touch(wheel, MotionEvent.ACTION_DOWN, 100, 200);
		// 2.5 rows gives 2 whole rows, taking index 2 (page 3) to index 4, which Save shows as
		// page 5.
		touch(wheel, MotionEvent.ACTION_MOVE, 100, 200 - 2.5f * rowHeight);
		touch(wheel, MotionEvent.ACTION_UP, 100, 200 - 2.5f * rowHeight);
		click(activity, R.id.saveWheelBtn, 5);
		assertPage(activity, "chicken_karahi", 5);
		assertEquals(View.GONE, panel.getVisibility());

		activity.findViewById(R.id.gotoIV).performClick();
		// Picks another item, then cancels: the panel closes and page 5 stays.
		wheel.setCurrentItem(0);
		activity.findViewById(R.id.cancelWheelBtn).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertPage(activity, "chicken_karahi", 5);
	}

	@Test
	public void aPinchZoomsThePageAndADragMovesIt() throws Exception {
		DesignDetailsActivity activity = openViewer(0);
		float[] fitted = new float[9], zoomed = new float[9], dragged = new float[9];
		activity.detailsImageView.getImageMatrix().getValues(fitted);
		pinch(activity.detailsImageView);
		activity.detailsImageView.getImageMatrix().getValues(zoomed);
		// The pinch must at least enlarge the fitted scale by half.
		assertTrue(zoomed[Matrix.MSCALE_X] > 1.5f * fitted[Matrix.MSCALE_X]);
		drag(activity.detailsImageView, 30, 40);
		activity.detailsImageView.getImageMatrix().getValues(dragged);
		// Passes only if the zoomed page reaches past each edge by more than the drag, since
		// keepInView would otherwise add a shift.
		assertEquals(zoomed[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.01f);
		assertEquals(zoomed[Matrix.MTRANS_Y] + 40, dragged[Matrix.MTRANS_Y], 0.01f);
	}

	@Test
	public void shareCropsThePageFirst() throws Exception {
		DesignDetailsActivity activity = openViewer(1);
		activity.findViewById(R.id.shareIV).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The cropper receives the page's asset path, "<path>/<page>.jpg".
		assertEquals("chefs_special/1.jpg", intent.getStringExtra("selectedDesignImageName"));
		CroperActivity croper = Robolectric.buildActivity(CroperActivity.class, intent).setup().get();
		Bitmap page = asset(croper, "chefs_special/1.jpg");
		// At fitted zoom the whole page is shared; the insertId arguments assume stored images get
		// ids 1, 2 in insert order.
		Bitmap whole = shared(croper, 1);
		assertTrue(whole.getWidth() == page.getWidth() && whole.getHeight() == page.getHeight());
		pinch(croper.cropImageView);
		Bitmap part = shared(croper, 2);
		// After a pinch only part of the page is on screen, so the shared image is smaller both
		// ways.
		assertTrue(part.getWidth() < page.getWidth() && part.getHeight() < page.getHeight());
	}

	/** Taps Share and returns the JPEG that it stores, as the insertId-th image, and shares. */
	static Bitmap shared(CroperActivity croper, int insertId) {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Uri stored = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(insertId));
		// Captures the bytes that insertImage writes for that uri, so the JPEG can be decoded.
		shadowOf(croper.getContentResolver()).registerOutputStream(stored, jpeg);
		croper.findViewById(R.id.shareBtn).performClick();
		// The chooser carries the send intent as its EXTRA_INTENT.
		Intent send = shadowOf(croper).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		assertEquals(stored, send.getParcelableExtra(Intent.EXTRA_STREAM));
		byte[] bytes = jpeg.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	@Test
	public void backClosesTheViewer() throws Exception {
		DesignDetailsActivity activity = openViewer(0);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void offlineTheViewerStaysAsItWas() throws Exception {
		DesignDetailsActivity activity = openViewer(0);
		// With no active network isOnLine is false, so the viewer's actions run their offline
		// path.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity.findViewById(R.id.nextIV).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		// Waits for the click's work to finish: the id field reaches 2 and the loading dialog is
		// gone.
		waitFor(() -> activity.selectedDesignId == 2 && !loading.isShowing());
		// The page shown, its title and the stored id all stay on page 1.
		assertPage(activity, "chicken_karahi", 1);
		activity.findViewById(R.id.gotoIV).performClick();
		activity.findViewById(R.id.shareIV).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.wheelLayout).getVisibility());
		// Goto leaves the wheel panel hidden, and Share starts nothing while offline.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
