package com.cyvatro.sketchbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.cyvatro.sketchbook.layereditor.LayerNativeInterface;
import com.cyvatro.sketchbook.universal.CanvasHarness;

/** Another app shares an image with SketchBook: the app starts and the image is on the canvas. */
public class ImportSharedImageTest extends CanvasHarness {

    @Test
    public void anImageSharedFromAnotherAppOpensOnTheCanvas() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.png");
        Bitmap red = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
        assertEquals(SketchBook.class.getName(),
                send.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        appController = Robolectric.buildActivity(SketchBook.class, send).setup();
        app = appController.get();
        idle(app, 2500);
        acceptTour();
        for (int i = 0; i < 300 && countPainted(layer()) == 0; i++) {
            idle(app, 16);
            Thread.sleep(10);
        }
        Bitmap layer = layer();
        assertTrue("the image is not on the canvas", countPainted(layer) > 0);
        assertEquals(Color.RED, layer.getPixel(LayerNativeInterface.getCanvasWidth() / 2,
                LayerNativeInterface.getCanvasHeight() / 2));
    }
}
