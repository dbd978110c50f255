/*
 * Holds the SketchBook instance it was created with, as an AutoSaveListener that declares no
 * methods of its own.
 */
package com.cyvatro.sketchbook;

import com.cyvatro.sketchbook.autosave.AutoSaveListener;

class SketchBookAutosaveListener
    implements AutoSaveListener
{

    SketchBookAutosaveListener(SketchBook sketchbook)
    {
        sketchBook = sketchbook;
    }

    final SketchBook sketchBook;
}
