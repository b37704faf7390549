/*
 * Loads an image as a Drawable, returning null on any failure.
 */
package dranelio.consumer.common;

import android.graphics.drawable.Drawable;

import dranelio.services.common.config.EnvironmentConfig;

import java.io.InputStream;
import java.net.URL;

public class RemoteImageFetch {
    public static Drawable fromUrl(String endPoint) {
        try {
            URL urlObject = new URL(endPoint);
            // Only the path of the given URL is kept and joined to the configured endpoint base,
            // so the original host and query are dropped.
            InputStream inputStream = (InputStream) new URL(EnvironmentConfig.getInstance().getEndpointUrl() + urlObject.getPath()).getContent();
            Drawable d = Drawable.createFromStream(inputStream, "image");
            inputStream.close();
            return d;
        } catch (Exception e) {
            return null;
        }
    }
}
