package com.cyvatro.sketchbook.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahua.dd.c.R;

import java.util.List;

/**
 * An ArrayAdapter that renders FileEntry rows through a view holder. Subclasses customise rows
 * through the createHolder, initHolder, bindHolder and getRowLayout hooks.
 */
class FileBrowserAdapter extends ArrayAdapter<FileEntry> {

    final FileBrowser browser;

    private final LayoutInflater inflater;

    public FileBrowserAdapter(FileBrowser inBrowser,
            Context context, int textViewResourceId, List<FileEntry> entries) {
        super(context, textViewResourceId, entries);
        browser = inBrowser;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Override for getView() this is called to render each row in the list.
     * The method allows a subclass to provide custom bindings or row views
     * by overriding the createHolder(), initHolder() and bindHolder() methods.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileEntry entry = getItem(position);

        FileItemViewHolder holder;
        // A new row is inflated only when there is no recycled view. Its child lookups are cached
        // in the holder stored as the view's tag.
        if (convertView == null) {
            holder = createHolder();

            convertView = inflater.inflate(getRowLayout(), parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.filebrowser_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.filebrowser_item_name);
            holder.size = (TextView) convertView.findViewById(R.id.filebrowser_item_size);

            // Allow subclasses to set initial state of the holder.
            initHolder(holder, convertView);

            convertView.setTag(holder);
        } else {
            // A recycled view must have come from this adapter, so its tag is a
            // FileItemViewHolder.
            holder = (FileItemViewHolder) convertView.getTag();
        }

        // Every field is rebound on each call, because a recycled row still shows the previous
        // entry's data.
        holder.icon.setImageResource(entry.getIconResId());
        holder.name.setText(entry.getName());
        holder.size.setText(entry.getSizeText());

        // Allow subclasses to handle any dynamic changes to holder bindings.
        bindHolder(holder, convertView, position, entry);

        return convertView;
    }

    /**
     * Override method that creates view holder instances.  Subclasses deriving
     * holder detailed view bindings will want to override this method.
     */
    protected FileItemViewHolder createHolder() {
        return new FileItemViewHolder();
    }

    /**
     * Override method that is called when the holder instance is initialized
     * with special properties in the view or callbacks that can always be bound
     * or which depend on the view of the initial binding only.
     */
    protected void initHolder(FileItemViewHolder holder, View baseView) {
        // No-op -- override if necessary.
    }

    /**
     * Override method is called when the view is used for the first or
     * subsequent time.  The entry binding could be used to determine which
     * row is being rendered, so as define the call back handler for pressing
     * the view (just an example).
     */
    protected void bindHolder(FileItemViewHolder holder, View baseView, int position,
            FileEntry entry) {
        // No-op -- override if layout or view logic needs to change.
    }

    /**
     * Any replacement layout must contain the icon, name and size ids looked up in getView.
     */
    protected int getRowLayout() {
        return R.layout.layout_filebrowser_row;
    }
}
