/*
 * Supplies the cells of the gallery grid: a run of blank header cells followed by one preview cell
 * per item that DvartUtils reports. Each preview cell is sized from the fragment's shared
 * itemLayoutParams and gets its thumbnail through the fragment's imageLoader. It shows the item's
 * title and author, and its image box is scaled to keep the item's aspect ratio. The cell whose
 * position equals DvartStore's stored position gets the selected background, so callers call
 * notifyDataSetChanged after changing that position or the loaded data.
 */
package com.cyvatro.sketchbook.dvart.gridview.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.cyvatro.sketchbook.dvart.data.DvartItem;
import com.cyvatro.sketchbook.dvart.data.DvartStore;
import com.cyvatro.sketchbook.dvart.data.DvartUtils;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.huahua.dd.c.R;

class GalleryGridAdapter extends BaseAdapter {
    final GalleryGridFragment fragment;
    private final Context context;
    private LayoutInflater inflater;
    /**
     * Compared with each cell's height in getView; nothing in this class assigns it after this, so
     * any cell whose height is not 0 has itemLayoutParams applied again.
     */
    private int lastHeight = 0;

    // number of leading empty header cells
    private int headerCount = 0;

    /**
     * Pixel size of the theme's action bar, left at 0 when the theme does not resolve the
     * attribute.
     */
    private int actionBarSize = 0;

    public GalleryGridAdapter(GalleryGridFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        TypedValue tv = new TypedValue();
        // resolveAttribute returns false when the attribute is missing; otherwise the resolved
        // dimension is converted to whole pixels with the display metrics.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data,context.getResources().getDisplayMetrics());
        }
    }

    // items plus empty header cells
    @Override
    public int getCount() {
        // With headerCount 0, as set here, the count is just the item count.
        return DvartUtils.getCount() + headerCount;
    }

    @Override
    public Object getItem( int position ) {
        // Header positions carry no data; item positions are shifted down by headerCount, so with
        // 2 headers position 5 reads item 3.
        return position < headerCount ? null : DvartUtils.getImageData(position - headerCount);
    }

    @Override
    public long getItemId( int position ) {
        // The id is the item index, which the fragment passes to the slide activity as the image
        // extra; every header shares id 0.
        return position < headerCount ? 0 : (position - headerCount);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycled header Views and preview cells apart, which the cast of
        // convertView below relies on.
        return 2;
    }

    @Override
    public int getItemViewType( int position ) {
        // Type 1 is a blank header cell, type 0 is a preview cell.
        return (position < headerCount) ? 1 : 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup container ) {
        // Header cells are plain empty Views with nothing to bind.
        if ( position < headerCount ) {
            if ( convertView == null ) {
                convertView = new View(context);
            }
        } else {
            GalleryPreviewItemView itemView;

            if ( convertView == null ) {
                itemView = new GalleryPreviewItemView( context );
                convertView = itemView;
                itemView.setLayoutParams( fragment.itemLayoutParams );
            } else {
                itemView = (GalleryPreviewItemView) convertView;
            }

            // A recycled cell whose height differs from lastHeight gets the shared parameters
            // again.
            if ( itemView.getLayoutParams().height != lastHeight ) {
                itemView.setLayoutParams( fragment.itemLayoutParams );
            }

            // fetch the image
            int index = position - headerCount;
            // Recycled cells are rebound every time, so the loader always receives the image data
            // for the current index.
            fragment.imageLoader.loadImage( (Object) DvartUtils.getImageData(index), itemView.getImageView());

            // set the text
            DvartItem itemInfo = DvartUtils.getItemInfo(index);
            itemView.setData( itemInfo );

            // The image must fit a square box of itemWidth minus this gap; with itemWidth 100 and
            // a gap of 8 pixels the box is 92, so a 400x200 item becomes 92 wide and 200*92/400 =
            // 46 high.
            int gap = DisplayUtils.toPixels(8);
            float itemImageWidth = fragment.itemWidth - gap;
            float itemImageHeight = itemInfo.getHeight() * itemImageWidth / itemInfo.getWidth();

            // Taller-than-wide items fit the height to the box instead: a 200x400 item becomes 92
            // high and 200*92/400 = 46 wide; a square item takes the width branch above.
            if (itemInfo.getWidth() < itemInfo.getHeight()) {
                itemImageHeight = fragment.itemWidth - gap;
                itemImageWidth = itemInfo.getWidth() * itemImageHeight / itemInfo.getHeight();
            }

            // The float sizes are truncated to whole pixels, and the image is centred in its
            // wrapper frame.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) itemImageWidth, (int) itemImageHeight);
            params.gravity = Gravity.CENTER;
            itemView.setLayoutParamsToImageView(params);

            // draw image border
            // update background color for selected item
            View spanBkg = itemView.getThumbWrapperView();
            // The border lives on the thumbnail wrapper, not the image, so the selected look
            // survives image loads.
            if (DvartStore.getInstance().getPosition() == position) {
                spanBkg.setBackgroundResource(R.drawable.gallery_grid_bkg_selected);
            } else {
                spanBkg.setBackgroundResource(R.drawable.gallery_grid_bkg);
            }
        }

        return convertView;
    }
}
