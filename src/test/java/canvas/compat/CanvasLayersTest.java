/*
 * Checks the save counts that the CanvasLayers helpers return for nested alpha layers on a 20×20
 * canvas.
 */
package canvas.compat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import org.junit.Test;

import support.AppCase;

import static org.junit.Assert.assertEquals;

public class CanvasLayersTest extends AppCase {

    @Test
    public void layersAreSavedAndPoppedByTheirSaveCount() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));

        // A fresh canvas has save count 1, and each save returns the count from before it. The
        // three layers therefore give 1, 2 and 3 and leave the count at 4.
        int bounded = CanvasLayers.saveLayerAlpha(canvas, 0, 0, 10, 10, 128);
        int rect = CanvasLayers.saveLayerAlphaRect(canvas, new RectF(0, 0, 5, 5), 64);
        int whole = CanvasLayers.saveLayerAlphaRect(canvas, null, 255);

        assertEquals(1, bounded);
        assertEquals(2, rect);
        assertEquals(3, whole);
        assertEquals(4, canvas.getSaveCount());
        // Restoring to 2 pops the two later layers, the null-bounds one included, and leaves the
        // first.
        canvas.restoreToCount(rect);
        assertEquals(2, canvas.getSaveCount());
    }
}
