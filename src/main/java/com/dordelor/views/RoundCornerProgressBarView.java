/*
 * Draws the pale track across the whole view, then the dark bar over it by reusing the same rect
 * narrowed to the progress share. Both use a corner radius of half the height, which gives round
 * ends. setProgress stores the value and invalidates the view to force a redraw, and max stays
 * 100.
 */
package com.dordelor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar drawn as a rounded track with a rounded bar filled up to the progress.
 */
public class RoundCornerProgressBarView extends View {
	private float max = 100;
	private float progress = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public RoundCornerProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float getMax() {
		return max;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 2f;
		rect.set(0, 0, getWidth(), getHeight());
		paint.setColor(0xFFFFCC80);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// For example, a width of 300 with progress 25 of 100 gives right = 75. Values are not
		// clamped, so whatever progress holds is drawn as given.
		rect.right = getWidth() * progress / max;
		paint.setColor(0xFFE65100);
		canvas.drawRoundRect(rect, radius, radius, paint);
	}
}
