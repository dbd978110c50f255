package com.cyvatro.sketchbook.widgets;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one FileBrowser row, kept as the row's tag.
 */
class FileItemViewHolder {
    ImageView icon;
    TextView name;
    TextView size;
}
