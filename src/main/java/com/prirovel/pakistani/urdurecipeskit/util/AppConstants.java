/*
 * Holds the fixed category list and the ad interval that other screens read.
 */
package com.prirovel.pakistani.urdurecipeskit.util;

public class AppConstants {

	/** The recipe categories in list order; each has its pages under assets/images. */
	public static final String[] CATEGORIES = {"Chicken Karahi", "Chef's Special", "Biryani"};

	/** An interstitial ad shows on every page that is a multiple of this. */
	public static final int INTERSTITIAL_AD_INTERVAL = 5;
}
