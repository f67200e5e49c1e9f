/*
 * Fetches a picture over a URL connection and decodes it into a Bitmap, disconnecting whenever a
 * connection was opened.
 */
package co.ronash.pushe.upstream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a notification's picture.
 */
public class ImageDownloader {

    /**
     * Null when the download or decoding fails.
     */
    public Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // decodeStream itself returns null for data it cannot decode.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // Any Exception ends here, including a malformed URL or a connection that is not HTTP.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
