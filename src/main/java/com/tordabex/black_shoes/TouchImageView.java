/*
 * Draws the image through a translate-then-scale canvas transform driven by touch. Pinches rescale
 * around the fingers' focus and scrolls pan; both end in clampTranslation, which keeps the scaled
 * image covering the view and redraws. Panning is ignored while a pinch is under way, and
 * canScrollHorizontallyBy reports whether any room is left to pan.
 */
package com.tordabex.black_shoes;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch (up to MAX_SCALE) and pans while zoomed. A tap still
 * performs the view's click.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private float scale = 1f;
	/**
	 * Screen offset of the image's top-left corner, kept between getWidth() * (1 - scale) and 0.
	 */
	private float translateX = 0f;
	private float translateY = 0f;

	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float newScale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
						float factor = newScale / scale;
						// Keeps the point under the fingers in place.
						translateX = detector.getFocusX() - (detector.getFocusX() - translateX) * factor;
						translateY = detector.getFocusY() - (detector.getFocusY() - translateY) * factor;
						scale = newScale;
						// Example: going from scale 1, offset 0 and focus x 100 to scale 2 gives
						// translateX = 100 - 100 * 2 = -100.
						clampTranslation();
						return true;
					}
				});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The distances are the previous position minus the current one, so subtracting
				// them moves the image with the finger.
				translateX -= distanceX;
				translateY -= distanceY;
				clampTranslation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return performClick();
			}
		});
	}

	private void clampTranslation() {
		// Width 400 at scale 2 allows -400 to 0, so the 800-pixel image covers the view; at scale
		// 1 only 0 is allowed.
		translateX = Math.max(getWidth() * (1 - scale), Math.min(translateX, 0));
		translateY = Math.max(getHeight() * (1 - scale), Math.min(translateY, 0));
		invalidate();
	}

	/**
	 * Whether the zoomed image can still pan in the given direction: negative toward its left
	 * edge, positive toward its right edge.
	 */
	public boolean canScrollHorizontallyBy(int direction) {
		if (direction < 0) {
			return translateX < 0;
		}
		return direction > 0 && translateX > getWidth() * (1 - scale);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Returns true so the view keeps receiving the rest of each gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(translateX, translateY);
		canvas.scale(scale, scale);
		super.onDraw(canvas);
		canvas.restore();
	}
}
