package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huahua.dd.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the current directory of a FileSource, under a header with the directory name, an up
 * button and the source's own action button. Tapping a directory opens it; tapping a file makes
 * it the content.
 */
public class FileBrowser extends ListView {
    FileSource source = null;
    FileSelectedListener listener = null;
    int selectedPosition = -1;
    FileBrowserAdapter adapter;
    private ContentUpdatedListener contentListener = null;
    private FileExtensionFilter filter = null;
    private final List entries = new ArrayList();
    private final TextView headerTitle;
    private final View headerAction;

    public FileBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        View header = LayoutInflater.from(context).inflate(R.layout.layout_filebrowser_header, this, false);
        headerTitle = (TextView) header.findViewById(R.id.filebrowser_header_title);
        header.findViewById(R.id.filebrowser_header_up).setOnClickListener(new BrowserUpClickListener(this));
        headerAction = header.findViewById(R.id.filebrowser_header_button1);
        headerAction.setOnClickListener(new BrowserHeaderClickListener(this));
        // Not selectable, so taps on the header never reach the item click listener.
        addHeaderView(header, null, false);

        adapter = new FileBrowserAdapter(this, context, R.layout.layout_filebrowser_row, entries);
        setAdapter(adapter);
        setOnItemClickListener(new FileItemClickListener(this));
    }

    /**
     * Shows the source's current directory. reset also clears the selection and scrolls to the
     * top.
     */
    public void setSource(FileSource source, boolean reset) {
        this.source = source;
        if (filter != null) {
            source.setFilter(filter);
        }
        if (reset) {
            selectedPosition = -1;
            setSelection(0);
        }
        refresh();
    }

    public void setFilter(FileExtensionFilter filter) {
        this.filter = filter;
        if (source != null) {
            source.setFilter(filter);
            refresh();
        }
    }

    public void setOnItemClickedListener(FileSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnContentUpdatedListener(ContentUpdatedListener listener) {
        this.contentListener = listener;
    }

    /**
     * The source does the opening and copying; its listeners hear how that went.
     */
    public FileSource getItemManager() {
        return source;
    }

    public void refresh() {
        if (source == null) {
            return;
        }
        headerTitle.setText(source.findRoot());
        headerAction.setVisibility(source.isSelectable(R.id.filebrowser_header_button1) ? View.VISIBLE : View.GONE);
        entries.clear();
        entries.addAll(source.listCurrent());
        adapter.notifyDataSetChanged();
    }

    final void notifyContentUpdated(FileEntry entry) {
        if (contentListener != null) {
            contentListener.onContentUpdated(entry);
        }
    }
}
