package com.cyvatro.sketchbook.widgets;

import com.huahua.dd.c.R;

/**
 * A file in a FileBrowser listing, with its size in bytes.
 */
class FileItem extends FileEntry {
    private final String name;
    private final long size;

    FileItem(String name, long size) {
        this.name = name;
        this.size = size;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getIconResId() {
        return R.drawable.filebrowser_file;
    }

    /**
     * Bytes below 1 KB, then KB and MB with one decimal: 2560 gives "2.5 KB".
     */
    @Override
    public String getSizeText() {
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024 * 1024) {
            return String.format("%.1f KB", size / 1024.0);
        }
        return String.format("%.1f MB", size / (1024.0 * 1024.0));
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public boolean isValid() {
        return name != null && name.length() > 0;
    }
}
