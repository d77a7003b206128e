/*
 * Wraps an array for WheelView, giving its size, each item's toString text and a text size
 * converted from sp to pixels.
 */
package com.prirovel.pakistani.urdurecipeskit.widget.wheel.adapters;

import android.content.Context;
import android.util.TypedValue;

/** The items of a WheelView, shown as their text. */
public class ArrayWheelAdapter<T> {

	private final Context context;
	private final T[] items;
	private int textSize = 24;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	/** The rows' text size in sp. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/** The rows' text size in pixels. */
	public float getTextSize() {
		// Scales by the display's density and font scale: 24 sp is 24 pixels at scale 1 and 48 at
		// scale 2.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItemText(int index) {
		return items[index].toString();
	}

	/** The index of the item equal to the given one, or -1. */
	public int getItemIndex(Object item) {
		for (int i = 0; i < items.length; i++) {
			// equals is called on the stored item, and the first equal item wins.
			if (items[i].equals(item)) {
				return i;
			}
		}
		return -1;
	}
}
