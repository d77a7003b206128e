/*
 * Draws a column of adapter items centred on currentItem and turns it by touch. Rows are a fixed
 * multiple of the adapter's text size, so drawing and dragging share one row height. onDraw and
 * onTouchEvent both read the adapter, so setViewAdapter comes before the wheel is drawn or
 * touched.
 */
package com.prirovel.pakistani.urdurecipeskit.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prirovel.pakistani.urdurecipeskit.widget.wheel.adapters.ArrayWheelAdapter;

/**
 * A wheel of the adapter's items: the current item is marked in the middle, the visible items
 * around it show above and below, and a vertical drag turns the wheel by whole rows.
 */
public class WheelView extends View {

	private ArrayWheelAdapter<?> viewAdapter = null;
	private int visibleItems = 5;
	private int currentItem = 0;
	private float lastY;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markPaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		markPaint.setColor(Color.rgb(255, 224, 130));
	}

	public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
		this.viewAdapter = viewAdapter;
		textPaint.setTextSize(viewAdapter.getTextSize());
		invalidate();
	}

	public ArrayWheelAdapter<?> getViewAdapter() {
		return viewAdapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** An index outside the adapter's items leaves the wheel as it is. */
	public void setCurrentItem(int index) {
		if (index >= 0 && index < viewAdapter.getItemsCount()) {
			currentItem = index;
			invalidate();
		}
	}

	private float rowHeight() {
		return textPaint.getTextSize() * 1.6f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float middle = getHeight() / 2f;
		float row = rowHeight();
		canvas.drawRect(0, middle - row / 2, getWidth(), middle + row / 2, markPaint);
		// Draws rows i from −visibleItems/2 up to visibleItems − visibleItems/2 − 1: for 5 that is
		// −2..2, for 4 it is −2..1; rows past either end of the list stay blank.
		for (int i = -visibleItems / 2; i < visibleItems - visibleItems / 2; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < viewAdapter.getItemsCount()) {
				textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				// Subtracting half of ascent + descent centres the glyphs vertically on row i's
				// centre line.
				canvas.drawText(viewAdapter.getItemText(index), getWidth() / 2f, middle + i * row - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
			}
		}
	}

	/** Dragging up by a row's height moves to the next item, down to the previous one. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Truncates toward zero and keeps part-rows for later: a 2.5-row drag up gives rows =
			// 2, and lastY moves by 2 rows, so the half row still counts on the next move.
			int rows = (int) ((lastY - event.getY()) / rowHeight());
			if (rows != 0) {
				setCurrentItem(Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + rows)));
				lastY -= rows * rowHeight();
			}
		} else {
			lastY = event.getY();
		}
		return true;
	}
}
