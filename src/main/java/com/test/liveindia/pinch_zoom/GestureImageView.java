package com.test.liveindia.pinch_zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for the image preview: two fingers zoom, one finger drags the zoomed image, and a
 * double tap (DoubleTapListener) resets to the whole image fitted in the centre. Every new image
 * and every size change starts from that fit.
 */
public class GestureImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private final Matrix matrix = new Matrix();
	/** Zoom over the fitted image: 1 is the whole image. */
	private float zoom = 1f;
	private float lastX, lastY;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector tapDetector;

	public GestureImageView(Context context) {
		super(context);
		init(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
				float factor = newZoom / zoom;
				zoom = newZoom;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInView();
				return true;
			}
		});
		tapDetector = new GestureDetector(context, new DoubleTapListener(this));
		reset();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The super constructor may set the layout's image before this class's fields exist.
		if (scaleDetector != null)
			reset();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reset();
	}

	/** Back to the whole image, fitted and centred. */
	public void reset() {
		zoom = 1f;
		Drawable d = getDrawable();
		int vw = getWidth(), vh = getHeight();
		if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return;
		float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
		float fit = Math.min(vw / dw, vh / dh);
		matrix.setScale(fit, fit);
		matrix.postTranslate((vw - dw * fit) / 2f, (vh - dh * fit) / 2f);
		setImageMatrix(matrix);
	}

	/** The current zoom: 1 when the whole image shows, more when zoomed in. */
	public float getScale() {
		return zoom;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		tapDetector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Carry on dragging from the finger that stays.
			int stays = ev.getActionIndex() == 0 ? 1 : 0;
			lastX = ev.getX(stays);
			lastY = ev.getY(stays);
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getPointerCount() == 1 && !scaleDetector.isInProgress() && zoom > 1f) {
				matrix.postTranslate(ev.getX() - lastX, ev.getY() - lastY);
				keepInView();
			}
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		}
		// While zoomed or pinching, the pager around must not take the drag for a page swipe.
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(zoom > 1f || ev.getPointerCount() > 1);
		return true;
	}

	/** Centres a side smaller than the view and keeps a larger side covering it, then applies. */
	private void keepInView() {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return;
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size)
			return (size - (end - start)) / 2f - start;
		if (start > 0)
			return -start;
		if (end < size)
			return size - end;
		return 0;
	}
}
