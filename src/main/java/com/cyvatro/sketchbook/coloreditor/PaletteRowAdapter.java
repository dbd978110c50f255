package com.cyvatro.sketchbook.coloreditor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.cyvatro.sketchbook.colorpalette.ColorPalette;
import com.cyvatro.sketchbook.colorpalette.ColorSwatch;
import com.cyvatro.sketchbook.helpers.DisplayUtils;

/**
 * Rows of five preset cells for the palette list. The cell tag is the preset index, row * 5 +
 * column.
 */
class PaletteRowAdapter extends BaseAdapter
{
    private final int columnCount = 5;
    private final int presetCount = 30;

    final PaletteList owner;
    private final ColorSwatchView[] cells = new ColorSwatchView[presetCount];
    private final LinearLayout[] rows = new LinearLayout[presetCount / columnCount];

    PaletteRowAdapter(PaletteList list)
    {
        owner = list;
        int cellSize = DisplayUtils.toPixels(44);
        int margin = DisplayUtils.toPixels(2);
        ColorPalette palette = ColorPalette.getInstance();
        for (int r = 0; r < rows.length; r++)
        {
            rows[r] = new LinearLayout(list.getContext());
            rows[r].setOrientation(LinearLayout.HORIZONTAL);
            for (int c = 0; c < columnCount; c++)
            {
                int index = r * columnCount + c;
                ColorSwatchView cell = new ColorSwatchView(list.getContext());
                cell.setTag(index);
                cell.setSwatchColor(palette.getPresetColor(index));
                cell.setOnClickListener(new PaletteCellClickListener(list));
                cell.setOnDragListener(new PaletteCellDragListener(list));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cellSize - margin * 2, cellSize - margin * 2);
                lp.setMargins(margin, margin, margin, margin);
                rows[r].addView(cell, lp);
                cells[index] = cell;
            }
        }
    }

    /**
     * Adds or removes each cell's listener on its preset swatch. Adding also shows the presets'
     * colors as they are now.
     */
    final void listenToPresets(boolean listen)
    {
        ColorPalette palette = ColorPalette.getInstance();
        for (int i = 0; i < cells.length; i++)
        {
            ColorSwatch swatch = palette.getPresetSwatch(i);
            if (listen)
            {
                swatch.addListener(cells[i].getOnColorChangedListener());
                cells[i].setSwatchColor(swatch.getColor());
            }
            else
            {
                swatch.removeListener(cells[i].getOnColorChangedListener());
            }
        }
    }

    @Override
    public int getCount()
    {
        return rows.length;
    }

    @Override
    public Object getItem(int position)
    {
        return rows[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return rows[position];
    }
}
