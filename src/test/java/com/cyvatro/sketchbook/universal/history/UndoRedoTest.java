package com.cyvatro.sketchbook.universal.history;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyvatro.sketchbook.radialmenu.RadialButton;

import org.junit.Test;

import com.cyvatro.sketchbook.universal.CanvasHarness;

public class UndoRedoTest extends CanvasHarness {

    /** The marking menu dims a command that is not available. */
    private static boolean shownEnabled(RadialButton button) {
        return button.isAvailable();
    }

    @Test
    public void undoAndRedoButtonsFollowTheHistory() {
        startOnCanvas();
        drag(180, 100, 300, 100);
        drag(180, 200, 300, 200);
        openMenu();
        RadialButton undo = menuButton("Undo"), redo = menuButton("Redo");
        assertTrue(shownEnabled(undo));
        assertFalse(shownEnabled(redo));

        tap(undo);
        idle(app, 200);
        assertFalse(inkAt(shown(), 240, 200));
        assertTrue(inkAt(shown(), 240, 100));
        assertTrue("one stroke is left to undo", shownEnabled(undo));
        assertTrue(shownEnabled(redo));

        tap(undo);
        idle(app, 200);
        assertFalse(inkAt(shown(), 240, 100));
        assertFalse(shownEnabled(undo));

        tap(redo);
        idle(app, 200);
        assertTrue(inkAt(shown(), 240, 100));
        assertFalse(inkAt(shown(), 240, 200));
        assertTrue(shownEnabled(undo));
        assertTrue("one stroke is left to redo", shownEnabled(redo));
    }
}
