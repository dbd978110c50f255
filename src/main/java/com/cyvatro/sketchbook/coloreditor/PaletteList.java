package com.cyvatro.sketchbook.coloreditor;

import android.content.Context;
import android.widget.ListView;

import com.cyvatro.sketchbook.colorpalette.ColorPalette;

/**
 * The presets as a scrolling list of rows of five 44dp cells, shown in place of the sliders. A tap
 * on a cell picks its preset color; a color dragged from the preview and dropped on a cell is
 * stored in that preset.
 */
public class PaletteList extends ListView
{
    final ColorEditor editor;
    final PaletteRowAdapter adapter;

    public PaletteList(Context context, ColorEditor colorEditor)
    {
        super(context);
        editor = colorEditor;
        setDivider(null);
        adapter = new PaletteRowAdapter(this);
        setAdapter(adapter);
    }

    final void selectPreset(int index)
    {
        editor.setColor(ColorPalette.getInstance().getPresetColor(index));
    }

    final void storePreset(int index, int color)
    {
        ColorPalette.getInstance().setPresetColor(index, color);
    }

    /**
     * Cells follow their presets only while the list is in a window, so a dropped panel leaves no
     * listener behind on the palette.
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        adapter.listenToPresets(true);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        adapter.listenToPresets(false);
        super.onDetachedFromWindow();
    }
}
