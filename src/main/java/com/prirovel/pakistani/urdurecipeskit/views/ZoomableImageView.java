/*
 * Keeps one matrix from image pixels to view pixels. fitImage resets it when the bitmap or size
 * changes, a pinch scales it about the fingers and a one-finger drag moves it, each followed by
 * keepInView. getVisibleImageRect inverts the same matrix to report the shown part in image
 * pixels.
 */
package com.prirovel.pakistani.urdurecipeskit.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows its image fitted to the view. A pinch zooms it from fitted up to MAX_ZOOM times larger,
 * and a drag moves the zoomed image; the image always covers as much of the view as it can.
 */
public class ZoomableImageView extends ImageView {

	static final float MAX_ZOOM = 4f;
	private final Matrix matrix = new Matrix();
	private float zoom = 1f;
	private float lastX, lastY;
	private final ScaleGestureDetector scaleDetector;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the total, then scales by the ratio: at zoom 3.5 a factor of 1.5 asks for
				// 5.25, which becomes 4, so the matrix grows by 4 / 3.5.
				float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
				matrix.postScale(newZoom / zoom, newZoom / zoom, detector.getFocusX(), detector.getFocusY());
				zoom = newZoom;
				keepInView();
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	private RectF imageRect() {
		return new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
	}

	private void fitImage() {
		if (getDrawable() == null) {
			return;
		}
		// CENTER keeps the aspect ratio: an 800 × 1200 image in a 400 × 400 view scales by 1/3 to
		// about 267 × 400, with about 67 pixels free on each side.
		matrix.setRectToRect(imageRect(), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		zoom = 1f;
		setImageMatrix(matrix);
	}

	/** Centres the image where it is smaller than the view, else leaves no gap at its edges. */
	private void keepInView() {
		RectF r = imageRect();
		matrix.mapRect(r);
		matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			// Centring shift: an image at 10..60 in a 100-pixel view moves by (100 − 60 − 10) / 2
			// = 15, to 25..75.
			return (size - end - start) / 2;
		}
		return start > 0 ? -start : end < size ? size - end : 0;
	}

	/** The part of the image that the view shows, in the image's pixels. */
	public Rect getVisibleImageRect() {
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		RectF visible = new RectF(0, 0, getWidth(), getHeight());
		inverse.mapRect(visible);
		// A fitted page leaves view area beyond the image; the intersection trims it so the
		// rectangle lies within the bitmap.
		visible.intersect(imageRect());
		Rect rect = new Rect();
		visible.round(rect);
		return rect;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (getDrawable() == null) {
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			keepInView();
		}
		// Updated on every event, so a drag measures from the latest point and does not jump after
		// a pinch.
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
