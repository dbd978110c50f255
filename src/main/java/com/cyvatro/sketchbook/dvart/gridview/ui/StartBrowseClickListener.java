/*
 * Click handler for the welcome screen's start button: it runs the network check on the fragment's
 * activity, which may show a toast, then calls onLoginComplete on the DvartGallery instance.
 */
package com.cyvatro.sketchbook.dvart.gridview.ui;

import android.view.View;

import com.cyvatro.sketchbook.dvart.activity.DvartGallery;
import com.cyvatro.sketchbook.helpers.NetworkUtils;

class StartBrowseClickListener implements View.OnClickListener {
    final WelcomeFragment fragment;

    StartBrowseClickListener( WelcomeFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NetworkUtils.checkNetworkWithToast(fragment.getActivity());
        DvartGallery.getInstance().onLoginComplete();
    }
}
