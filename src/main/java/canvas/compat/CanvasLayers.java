package canvas.compat;

import android.graphics.Canvas;
import android.graphics.RectF;

import h.O_2;
import h.Q_2;
import h.d0_2;

@d0_2(d0_2.a_2.LIBRARY_GROUP)
public class CanvasLayers {

    public interface CanvasDrawer {
        void draw(@O_2 Canvas canvas);
    }

    /**
     * Returns the save count from Canvas, which can be passed to restoreToCount to pop this layer
     * and any saves made after it.
     */
    public static int saveLayerAlpha(@O_2 Canvas canvas, float left, float top, float right, float bottom, int alpha) {
        return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
    }

    /**
     * Bounds may be null; Canvas then sizes the layer to the whole canvas.
     */
    public static int saveLayerAlphaRect(@O_2 Canvas canvas, @Q_2 RectF bounds, int alpha) {
        return canvas.saveLayerAlpha(bounds, alpha);
    }
}
