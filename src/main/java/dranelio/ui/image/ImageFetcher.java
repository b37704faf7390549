package dranelio.ui.image;

import android.graphics.Bitmap;

/**
 * Fetches an image, full size or as a thumbnail, and reports to an {@link ImageResult}.
 */
public interface ImageFetcher {
    void fetchImage(String imageUrl);

    void fetchThumbnail(String imageUrl);

    interface ImageResult {
        void imageFetchSuccess(Bitmap bitmap);

        void imageFetchFailure(String errorMessage);
    }
}
