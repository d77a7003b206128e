/*
 * Checks the home menu: six rows in a fixed order, and each tap either starts an activity or,
 * where no app can take the intent, shows a toast. Each test builds a fresh activity in setUp and
 * taps rows through click, which returns the intent the tap started.
 */
package com.prirovel.pakistani.urdurecipeskit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeOptionsActivityTest {

	static final String PACKAGE = "com.prirovel.pakistani.urdurecipeskit";
	HomeOptionsActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(HomeOptionsActivity.class);
	}

	Intent click(int position) {
		ListView list = (ListView) activity.findViewById(R.id.optionsListview);
		shadowOf(list).performItemClick(position);
		// Null when the tap started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsTheSixEntries() {
		ListView list = (ListView) activity.findViewById(R.id.optionsListview);
		// Positions 0 to 5 in this order are the ones the tests below tap.
		String[] expected = {"Read Recipes", "Send To Friend", "Rate Application", "Send Feedback", "Our Work", "Exit"};
		assertEquals(expected.length, list.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], list.getAdapter().getItem(i));
		}
	}

	@Test
	public void readRecipesOpensTheCategories() {
		assertEquals(CategoriesOptionsActivity.class.getName(), click(0).getComponent().getClassName());
	}

	@Test
	public void sendToFriendSharesTheStoreLink() {
		Intent chooser = click(1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a plain-text send intent whose text ends with this package's store
		// page query.
		assertEquals("Send App To Friend", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + PACKAGE));
	}

	@Test
	public void rateOpensTheMarketOrSaysItCouldNot() {
		assertEquals("market://details?id=" + PACKAGE, click(2).getDataString());
		// checkActivities(true) makes startActivity throw ActivityNotFoundException for intents
		// that nothing resolves, so the second tap takes the failure path.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(2);
		assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendFeedbackMailsWithTheAppNameOrSaysItCouldNot() {
		Intent mail = click(3);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// Feedback goes through SENDTO with a mailto uri, which only mail apps take.
		assertEquals("mailto:feedback@studio.example", mail.getDataString());
		assertEquals(activity.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(3);
		assertEquals("Couldn't launch an email app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ourWorkSearchesThePublisherOrSaysItCouldNot() {
		// Our Work opens a market search by publisher, and a failure shows the same toast as Rate.
		assertEquals("market://search?q=pub:Sample Studio", click(4).getDataString());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(4);
		assertEquals("Couldn't launch the market", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitClosesTheMenu() {
		click(5);
		assertTrue(activity.isFinishing());
	}
}
