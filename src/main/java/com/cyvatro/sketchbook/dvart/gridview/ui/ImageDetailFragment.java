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

/**
 * Page showing one image, with its thumbnail loaded alongside it.
 */
public class ImageDetailFragment extends Fragment {
    private String imageData;
    private String thumbData;
    private ImageView imageView;
    private ImageView thumbImageView;
    private ImageManager imageLoader;

    /**
     * The arguments are read back in d() under the same keys, and either value may be null.
     */
    public static ImageDetailFragment newInstance(String imageData, String thumb) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("extra_image_data", imageData);
        args.putString("extra_image_thumb_data", thumb);
        f.b(args);

        return f;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);

        // Without arguments both fields stay null and are passed that way to the loaders.
        imageData = b() != null ? b().getString("extra_image_data") : null;
        thumbData = b() != null ? b().getString("extra_image_thumb_data") : null;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.imageView);
        thumbImageView = (ImageView) v.findViewById(R.id.thumbImageView);

        return v;
    }

    @Override
    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);

        // Images load only when the host is DvartSlideActivity, which supplies the ImageManager.
        if (DvartSlideActivity.class.isInstance(c())) {
            // Relies on a GalleryGridFragment having been constructed, since getInstance returns
            // the most recent one or null.
            GalleryGridFragment.getInstance().loadThumbnail(thumbData, thumbImageView);
            imageLoader = ((DvartSlideActivity)c()).getImageManager();
            imageLoader.loadImage((Object) imageData, imageView);
        }

        // Pass clicks on the ImageView to the parent activity to handle
        if (View.OnClickListener.class.isInstance(c()) && ViewUtils.supportsClickListeners()) {
            imageView.setOnClickListener((View.OnClickListener)c());
        }
    }

    @Override
    public void n() {
        super.n();
        // imageView is null if the view was never created. thumbImageView is assumed to be set
        // whenever imageView is.
        if (imageView != null) {
            // Recycled while the view still holds the drawable, before it is cleared.
            ImageRecycler.recycle(imageView);
            imageView.setImageDrawable(null);
            thumbImageView.setImageDrawable(null);
        }
    }
}
