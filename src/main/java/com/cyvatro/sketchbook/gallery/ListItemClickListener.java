package com.cyvatro.sketchbook.gallery;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * A tap in the location list goes to the browser, and the list redraws its highlight.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {

    final GalleryBrowser owner;

    ListItemClickListener(GalleryBrowser owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.onListItemClick(parent, view, position, id);
        ((ArrayAdapter) parent.getAdapter()).notifyDataSetChanged();
    }
}
