package com.cyvatro.sketchbook.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Cells of the sketch grid: the thumbnail in a square of the grid's cell width, with the sketch
 * name and date below it in the label height. A thumbnail not loaded yet shows as a grey square.
 */
class GalleryAdapter extends ArrayAdapter<GalleryItem> {

    final SketchGridView owner;

    GalleryAdapter(SketchGridView owner, Context context, int resource, List items) {
        super(context, resource, items);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell;
        ImageView image;
        TextView label;
        if (convertView instanceof LinearLayout) {
            cell = (LinearLayout) convertView;
            image = (ImageView) cell.getChildAt(0);
            label = (TextView) cell.getChildAt(1);
        } else {
            Context context = getContext();
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setLayoutParams(new AbsListView.LayoutParams(owner.cellWidth,
                    owner.cellWidth + owner.labelHeight));

            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int pad = owner.cellWidth / 16;
            image.setPadding(pad, pad, pad, pad);
            cell.addView(image, new LinearLayout.LayoutParams(owner.cellWidth, owner.cellWidth));

            label = new TextView(context);
            label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            label.setTextColor(Color.WHITE);
            cell.addView(label, new LinearLayout.LayoutParams(owner.cellWidth, owner.labelHeight));
        }

        GalleryItem item = getItem(position);
        Bitmap thumbnail = item.getThumbnail();
        if (thumbnail != null) {
            image.setBackgroundColor(Color.TRANSPARENT);
            image.setImageBitmap(thumbnail);
        } else {
            image.setImageDrawable(null);
            image.setBackgroundColor(Color.GRAY);
        }

        File file = item.getTiffFile();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            name = name.substring(0, dot);
        }
        label.setText(name + "\n" + DateFormat.getDateFormat(getContext()).format(new Date(file.lastModified())));
        return cell;
    }
}
