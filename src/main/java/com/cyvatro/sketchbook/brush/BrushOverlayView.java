package com.cyvatro.sketchbook.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.cyvatro.sketchbook.helpers.DisplayUtils;

/**
 * Cursor of session (offset) drawing: a ring centred where the stroke is drawn, away from the
 * finger. BrushTool places it with margins.
 */
class BrushOverlayView extends View {
	final BrushTool tool;
	private final int size = DisplayUtils.toPixels(100);
	private final Paint paint = new Paint();

	BrushOverlayView(BrushTool tool, Context context) {
		super(context);
		this.tool = tool;
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(DisplayUtils.toPixels(2));
		paint.setColor(0xFF404040);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = DisplayUtils.toPixels(6);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
	}
}
