package com.cyvatro.sketchbook.update;

import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.helpers.NetworkUtils;

/**
 * Tells the Info menu whether "Check for update" can be offered: the update service needs a
 * network connection.
 */
public class UpdateChecker
{
    public static boolean isUpdateAvailable()
    {
        SketchBook app = SketchBook.getInstance();
        return app != null && NetworkUtils.isNetworkConnected(app);
    }
}
