package com.cyvatro.sketchbook.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import java.util.ArrayList;

import org.junit.Test;

import com.cyvatro.sketchbook.AppHarness;
import com.cyvatro.sketchbook.colorpalette.ColorPalette;

/** The app's colour presets in its SQLite database: seeded on the first start, updated when a preset changes. */
public class DatabaseHelperTest extends AppHarness {

    private static String[] row(ArrayList rows, String tag) {
        for (Object r : rows)
            if (((String[]) r)[0].equals(tag))
                return (String[]) r;
        throw new AssertionError("no row " + tag);
    }

    @Test
    public void thePresetTableHoldsThePaletteAndTakesItsChanges() {
        startApp();
        DatabaseHelper db = app.getDatabaseHelper();
        ArrayList rows = db.query("ColorPresets");
        assertEquals(31, rows.size());
        ColorPalette palette = ColorPalette.getInstance();
        int shown = palette.getPresetColor(3);
        assertArrayEquals(new String[] { "3", "" + Color.red(shown), "" + Color.green(shown), "" + Color.blue(shown),
                "" + Color.alpha(shown) }, row(rows, "3"));

        palette.setPresetColor(3, 0x80ff0000);
        appController.pause();
        rows = db.query("ColorPresets");
        assertEquals(31, rows.size());
        assertArrayEquals(new String[] { "3", "255", "0", "0", "128" }, row(rows, "3"));
    }
}
