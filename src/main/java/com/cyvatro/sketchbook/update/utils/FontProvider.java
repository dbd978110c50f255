package com.cyvatro.sketchbook.update.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The regular and bold typefaces of the update screen.
 */
public class FontProvider
{
    private static Typeface regularFont = Typeface.DEFAULT;
    private static Typeface boldFont = Typeface.DEFAULT_BOLD;

    public static void initFonts(Context context)
    {
        regularFont = Typeface.create("sans-serif", Typeface.NORMAL);
        boldFont = Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static Typeface getRegularFont()
    {
        return regularFont;
    }

    public static Typeface getBoldFont()
    {
        return boldFont;
    }
}
