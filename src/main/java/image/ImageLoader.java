/*
 * Fetches an image over HTTP with a plain HttpURLConnection and decodes it into a Bitmap, turning
 * each I/O failure or non-200 reply into null. One shared instance serves all callers and holds no
 * state.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageLoader {

    public static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * Downloads and decodes the image at url; null when the download or the decoding fails.
     */
    public Bitmap loadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            // A malformed url throws MalformedURLException, an IOException, so it also yields
            // null. The call blocks, and Android rejects network use on the main thread, so
            // callers need a worker thread.
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // decodeStream itself returns null when the bytes are not a decodable image.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
