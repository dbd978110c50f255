/*
 * A grid cell that inflates a small or a regular preview layout depending on whether the device
 * counts as mobile. It holds the thumbnail image view, its wrapper frame, and the title and author
 * text views. The adapter fills the text through setData and sizes and styles the image through
 * the accessors.
 */
package com.cyvatro.sketchbook.dvart.gridview.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvatro.sketchbook.dvart.data.DvartItem;
import com.cyvatro.sketchbook.helpers.CameraHelper;
import com.huahua.dd.c.R;

public class GalleryPreviewItemView extends LinearLayout
{
    /**
     * A RecyclingImageView, so drawables swapped in and out of the thumbnail are marked displayed
     * or not.
     */
    private RecyclingImageView thumbnailView = null;

    private TextView titleView = null;
    private TextView authorView = null;
    private FrameLayout thumbWrapper = null;

    public GalleryPreviewItemView(Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Both layouts must define every id looked up below, because the casts and the authorinfo
        // lookup assume the views are found.
        if (CameraHelper.isMobileDevice(context))
            inflater.inflate(R.layout.layout_dvart_gallery_preview_small, this);
        else
            inflater.inflate(R.layout.layout_dvart_gallery_preview, this);

        thumbnailView = (RecyclingImageView)findViewById(R.id.dvart_gallery_preview_thumbnail);

        titleView = (TextView)findViewById(R.id.title);

        LinearLayout infoView = (LinearLayout)findViewById(R.id.authorinfo);
        // The author view is looked up inside the authorinfo container.
        authorView = (TextView)infoView.findViewById(R.id.author);

        thumbWrapper = (FrameLayout)findViewById(R.id.gallery_preview_thumbnail_wrapper);

        // Titles take exactly two lines and longer ones end in an ellipsis, keeping every cell's
        // text area the same height.
        titleView.setLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setData(DvartItem data)
    {
        titleView.setText(data.getTitle());
        authorView.setText(data.getAuthor());
    }

    public void setThumbBackground(int resid)
    {
        // This sets the image view's own background; the adapter's selection border is set on the
        // wrapper instead.
        thumbnailView.setBackgroundResource(resid);
    }

    public ImageView getImageView()
    {
        return this.thumbnailView;
    }

    public FrameLayout getThumbWrapperView()
    {
        return this.thumbWrapper;
    }

    public void setLayoutParamsToImageView( FrameLayout.LayoutParams params)
    {
        thumbnailView.setLayoutParams(params);
    }
}
