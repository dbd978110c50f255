package com.cyvatro.sketchbook.widgets;

import com.huahua.dd.c.R;

/**
 * A folder in a FileBrowser listing.
 */
class DirectoryItem extends FileEntry {
    private final String name;

    DirectoryItem(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getIconResId() {
        return R.drawable.filebrowser_folder;
    }

    @Override
    public String getSizeText() {
        return "";
    }

    @Override
    public boolean isDirectory() {
        return true;
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
