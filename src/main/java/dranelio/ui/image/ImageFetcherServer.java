/*
 * Downloads an image from a URL and hands it, or an error message, to an ImageResult on the
 * activity's UI thread. Both public methods share one private path that opens the connection,
 * decodes the stream and, for thumbnails only, crops to the ImageResizer thumbnail size. The
 * network work runs on whichever thread calls fetchImage or fetchThumbnail.
 */
package dranelio.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import dranelio.ui.FragmentListActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageFetcherServer implements ImageFetcher {

  private ImageResult imageResult;
  private FragmentListActivity activity;

	public ImageFetcherServer(ImageResult imageResult,
			FragmentListActivity activity) {
	    this.activity = activity;
		this.imageResult = imageResult;
	}

	@Override
	public void fetchImage(String urlString) {
		// A null activity drops the request without any callback, because every result is posted
		// through the activity.
		if (activity != null) {
			fetchImageFromServerWithOptions(urlString, true);
		}

	}

	@Override
	public void fetchThumbnail(String urlString) {
		if (activity != null) {
			fetchImageFromServerWithOptions(urlString, false);
		}
	}

	private void fetchImageFromServerWithOptions(String urlString,
			boolean fullSize) {
		try {
			URL url = new URL(urlString);
			InputStream imageStream = url.openConnection().getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
			imageStream.close();

			// The thumbnail path scales and centre-crops the decoded bitmap to the fixed thumbnail
			// width and height.
			if (!fullSize) {
				bitmap = ThumbnailUtils.extractThumbnail(bitmap,
						ImageResizer.THUMBNAIL_WIDTH_IN_PIXEL,
						ImageResizer.THUMBNAIL_HEIGHT_IN_PIXEL);
			}

			// decodeStream returns null for data it cannot decode, which is reported with a fixed
			// message instead of an exception text.
			if (null != bitmap) {
				imageFetchSuccess(bitmap);
			} else {
				imageFetchFailure("Unable to fetch image");
			}
		} catch (MalformedURLException e) {
			imageFetchFailure(e.getMessage());
		} catch (IOException e) {
			imageFetchFailure(e.getMessage());
		}
	}

	private void imageFetchSuccess(final Bitmap bitmap) {
	  // The callback runs only if the activity is still alive, so a closed activity means
	  // imageResult hears nothing.
	  activity.runOnUiThreadIfActivityIsAlive(new Runnable() {
      @Override
      public void run() {
        imageResult.imageFetchSuccess(bitmap);

      }
    });
	}

	private void imageFetchFailure(final String message) {
    activity.runOnUiThreadIfActivityIsAlive(new Runnable() {
      @Override
      public void run() {
        imageResult.imageFetchFailure( message );
      }
    });
	}
}
