package com.cyvatro.sketchbook.gallery;

import android.view.View;
import android.widget.AdapterView;

import com.cyvatro.sketchbook.SketchGallery;

/**
 * A tap on a grid cell makes that sketch current. When another app asked the gallery for an
 * image, the sketch is handed back to it; otherwise the slide view opens.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

    final SketchGridView owner;

    GridItemClickListener(SketchGridView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (SketchGallery.fromIntent) {
            GalleryManager.getInstance().setCurrentIndex(position);
            SketchGallery.getInstance().returnResult();
        } else {
            owner.selectItemIfValid(position);
        }
    }
}
