/*
 * Checks the category list screen: its rows follow AppConstants.CATEGORIES, and a tap opens the
 * page viewer for that category while a progress dialog shows and later closes. Its waitFor and
 * tapCategory helpers are also used by the viewer tests.
 */
package com.prirovel.pakistani.urdurecipeskit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.prirovel.pakistani.urdurecipeskit.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CategoriesOptionsActivityTest {

	/** Runs the main looper until the condition holds, for the app's worker threads. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			// Idling runs tasks posted to the main thread, such as a dismissal posted by
			// hideLoading, which the condition may wait on.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Up to 500 rounds of 10 ms, about five seconds, before the test fails.
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** Taps the category at the position in the list and returns the intent that it starts. */
	static Intent tapCategory(CategoriesOptionsActivity activity, int position) throws InterruptedException {
		shadowOf((ListView) activity.findViewById(R.id.optionsListview)).performItemClick(position);
		Intent[] started = new Intent[1];
		// A one-element array lets the lambda hand back the intent it found.
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	@Test
	public void listsTheCategoriesAndOpensTheTappedOne() throws InterruptedException {
		CategoriesOptionsActivity activity = Robolectric.setupActivity(CategoriesOptionsActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.optionsListview);
		assertEquals(AppConstants.CATEGORIES.length, list.getAdapter().getCount());
		for (int i = 0; i < AppConstants.CATEGORIES.length; i++) {
			assertEquals(AppConstants.CATEGORIES[i], list.getAdapter().getItem(i));
		}
		// Pins the category at position 1, so the path check below fits the tapped row.
		assertEquals("Chef's Special", AppConstants.CATEGORIES[1]);
		Intent started = tapCategory(activity, 1);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog);
		assertEquals(DesignDetailsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("Chef's Special", started.getStringExtra("selectedCategory"));
		assertEquals("chefs_special", started.getStringExtra("selectedCategoryPath"));
		// Waits for the dialog shown during the tap to close.
		waitFor(() -> !loading.isShowing());
	}
}
