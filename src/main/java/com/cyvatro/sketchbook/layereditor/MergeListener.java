package com.cyvatro.sketchbook.layereditor;

import android.view.View;

class MergeListener implements View.OnClickListener {
    final LayerActionsView view;

    MergeListener(LayerActionsView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onMergeClick();
    }
}
