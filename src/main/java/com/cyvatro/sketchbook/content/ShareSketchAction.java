/*
 * Toggle action that exports the canvas to a PNG and shares it through a ShareTask. execute2
 * starts a share only when none is running and enough time has passed since startTime; the task
 * calls exportSketch off the UI thread and, when done, clears sharing and resets startTime,
 * re-opening the action.
 */
package com.cyvatro.sketchbook.content;

import android.graphics.Bitmap;
import android.view.ViewConfiguration;

import com.cyvatro.sketchbook.action.ActionEvent;
import com.cyvatro.sketchbook.action.ToggleAction;
import com.cyvatro.sketchbook.helpers.StorageUtility;
import com.cyvatro.sketchbook.universal.history.CanvasManager;

import java.io.File;
import java.io.FileOutputStream;

public class ShareSketchAction extends ToggleAction {
    
    /**
     * Set at construction and again when each share finishes, so even the first share waits out
     * the delay after construction.
     */
    long startTime = System.currentTimeMillis();
    /**
     * True from the start of a share until ShareTask clears it; blocks overlapping shares.
     */
    boolean sharing = false;

    public ShareSketchAction() {
        super("ShareSketch");
    }

    @Override
    public boolean execute2(ActionEvent event) {
        if (!sharing) {
        	
            // Ignore requests that come too soon after the previous share.
            long current = System.currentTimeMillis();
            // The window is twice the platform double-tap timeout; e.g. with a 300 ms timeout, a
            // request 500 ms after the last share finished is dropped and execute2 returns false.
            if (current - startTime >= ViewConfiguration.getDoubleTapTimeout() * 2) {
            	sharing = true;
                shareSketch();
                return true;
            }
            
        }
        return false;
    }

    @Override
    public ActionEvent findAction(String id) {
        return null;
    }

    /**
     * Saves the current canvas as a PNG in the export folder.
     *
     * @return the file's path, or an empty string if saving failed
     */
    final String exportSketch() {
        CanvasManager canvas = CanvasManager.getInstance();
        canvas.clearTransform();
        Bitmap b = canvas.getTransformBitmap();

        File sketchDir = StorageUtility.getExportDir();
        // The millisecond timestamp keeps names apart for exports made in different milliseconds.
        String sketchName = "sketch" + 
                String.format("%d", System.currentTimeMillis()) + ".png";

        File file = new File(sketchDir, sketchName);

        // Stays empty unless opening the stream and compressing complete without an exception;
        // try-with-resources closes the stream either way.
        String filepath = "";

        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);

            filepath = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return filepath;
    }

    private void shareSketch() {
        new ShareTask(this).execute();
    }
}
