package com.cyvatro.sketchbook.gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The browser's location list; the selected location is tinted with the highlight colour.
 */
class SpecialItemAdapter extends ArrayAdapter<String> {

    final GalleryBrowser owner;

    SpecialItemAdapter(GalleryBrowser owner, Context context, int resource, List<String> labels) {
        super(context, resource, labels);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setBackgroundColor(position == owner.selectedIndex ? owner.highlightColor : Color.TRANSPARENT);
        return row;
    }
}
