/*
 * Gallery adapter that turns an array of drawable resource IDs into one ImageView per page,
 * reusing a recycled ImageView when the gallery offers one.
 */
package com.cyvatro.sketchbook.update.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

class PageImageAdapter extends BaseAdapter
{
    final TutorialActivity activity;
    private Integer[] images = null;
    private final Context context;

    public PageImageAdapter(TutorialActivity activity, Context pContext, Integer[] pImages)
    {
        this.activity = activity;
        context = pContext;
        images = pImages;
    }

    @Override
    public int getCount()
    {
        return images.length;
    }

    @Override
    public Object getItem(int position)
    {
        // Both the item and its ID are the position itself, so callers get the index rather than
        // the resource ID.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView view = null;
        // Only a newly created view gets FIT_CENTER; a reused ImageView keeps its existing scale
        // type. In either case its image is replaced by the resource at position.
        if (convertView != null && convertView instanceof ImageView)
        {
            view = (ImageView) convertView;
        }
        else
        {
            view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        view.setImageResource(images[position]);
        return view;
    }
}
