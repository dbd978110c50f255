package com.cyvatro.sketchbook.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Content of the grid's enlarged-cell popup: the thumbnail of the current sketch, fitted into
 * the popup.
 */
class PopupHeaderView extends View {

    final SketchGridView owner;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    PopupHeaderView(SketchGridView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        GalleryItem item = GalleryManager.getInstance().getCurrentItem();
        Bitmap bitmap = item != null ? item.getThumbnail() : null;
        if (bitmap == null)
            return;
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        int w = (int) (bitmap.getWidth() * scale);
        int h = (int) (bitmap.getHeight() * scale);
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        canvas.drawBitmap(bitmap, null, new Rect(left, top, left + w, top + h), paint);
    }
}
