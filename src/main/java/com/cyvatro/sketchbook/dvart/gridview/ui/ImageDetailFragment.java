/*
 * Shows one full image with its thumbnail. newInstance packs the image and thumbnail data into the
 * arguments and onCreate reads them back, then onCreateView finds the two image views.
 * onActivityCreated loads the thumbnail through the grid fragment's loader and the full image
 * through the slide activity's ImageManager, but only when hosted by DvartSlideActivity. onDestroy
 * recycles the full image and clears both views.
 */
package com.cyvatro.sketchbook.dvart.gridview.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvatro.sketchbook.dvart.activity.DvartSlideActivity;
import com.cyvatro.sketchbook.dvart.gridview.util.ImageManager;
import com.cyvatro.sketchbook.dvart.gridview.util.ImageRecycler;
import com.cyvatro.sketchbook.dvart.gridview.util.ViewUtils;
import com.huahua.dd.c.R;

public class ImageDetailFragment extends Fragment {
    private String imageData;
    private String thumbData;
    private ImageView imageView;
    private ImageView thumbImageView;
    private ImageManager imageLoader;

    /**
     * The arguments are read back in onCreate() under the same keys, and either value may be null.
     */
    public static ImageDetailFragment newInstance(String imageData, String thumb) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("extra_image_data", imageData);
        args.putString("extra_image_thumb_data", thumb);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments leave both values null, which are then passed on to the loaders as
        // they are.
        imageData = getArguments() != null ? getArguments().getString("extra_image_data") : null;
        thumbData = getArguments() != null ? getArguments().getString("extra_image_thumb_data") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.imageView);
        thumbImageView = (ImageView) v.findViewById(R.id.thumbImageView);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Under any other host activity both image views stay empty.
        if (DvartSlideActivity.class.isInstance(getActivity())) {
            // The thumbnail loads only if a GalleryGridFragment has been constructed, since
            // getInstance returns the most recent one or null.
            final GalleryGridFragment grid = GalleryGridFragment.getInstance();
            if (grid != null) {
                grid.loadThumbnail(thumbData, thumbImageView);
            }
            // The loader belongs to the activity, so it is shared by every detail page and not
            // closed here.
            imageLoader = ((DvartSlideActivity)getActivity()).getImageManager();
            imageLoader.loadImage((Object) imageData, imageView);
        }

        // Pass clicks on the ImageView to the parent activity to handle
        if (View.OnClickListener.class.isInstance(getActivity()) && ViewUtils.hasHoneycomb()) {
            imageView.setOnClickListener((View.OnClickListener)getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // imageView is null when onCreateView never ran; both views are set together there, so the
        // thumbnail view is non-null here too.
        if (imageView != null) {
            // The full image is recycled before its drawable is cleared; the thumbnail is only
            // cleared.
            ImageRecycler.recycle(imageView);
            imageView.setImageDrawable(null);
            thumbImageView.setImageDrawable(null);
        }
    }
}
