/*
 * Loads full images and thumbnails for an ImageResult, checking ImageCache first and downloading
 * only on a miss, all inside a BackgroundRunner task. A miss decodes in two passes over two
 * connections: the first reads only the bounds to pick a sample size, and the second decodes at
 * that size. The result is then cropped if a thumbnail was asked for, stored in the cache as a
 * BitmapDrawable and posted to the UI thread through the activity. Thumbnails are cached under the
 * URL plus the suffix "thumbnail", so one URL can hold both sizes.
 */
package dranelio.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;

import dranelio.common.background.BackgroundRunner;
import dranelio.ui.FragmentListActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader implements ImageFetcher {

  private ImageCache imageCache;
  private ImageResult imageResult;
  private FragmentListActivity activity;

  public ImageLoader(ImageCache imageCache, ImageResult imageResult, FragmentListActivity listener) {
    this.imageCache = imageCache;
    this.imageResult = imageResult;
    this.activity = listener;
  }

  @Override
  public void fetchImage(final String imageUrl) {
    // Without an activity, or for a full image with a null URL, the request is dropped and no
    // callback fires.
    if (activity != null && imageUrl != null) {
      BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
        @Override
        public void execute() {
          Bitmap bitmap = imageCache.getBitmap(imageUrl, false);
          if (bitmap != null) {
            imageSuccess(bitmap);
          } else {
            fetchImageFromServer(imageUrl);
          }
        }
      });
    }
  }

  @Override
  public void fetchThumbnail(final String imageUrl) {
    if (activity != null) {
      BackgroundRunner.doInBackground(new BackgroundRunner.DoInBackground() {
        @Override
        public void execute() {
          // The lookup key matches the one written by fetchThumbnailImageFromServer, so a cached
          // thumbnail is found on the next call.
          Bitmap bitmap = imageCache.getBitmap(imageUrl + "thumbnail", true);
          if (bitmap != null) {
            imageSuccess(bitmap);
          } else {
            fetchThumbnailImageFromServer(imageUrl);
          }
        }
      });
    }
  }

  private void fetchImageFromServer(String url) {
    fetchImageFromServerWithOptions(url, url, false);
  }

  private void fetchThumbnailImageFromServer(String url) {
    // The download still uses the plain URL, but the cache key gets the suffix, so "a.png" is
    // stored as "a.pngthumbnail".
    fetchImageFromServerWithOptions(url, url + "thumbnail", true);
  }

  private void fetchImageFromServerWithOptions(String urlString, String keyString, boolean thumbNail) {
    try {
      URL url = new URL(urlString);

      BitmapFactory.Options options = new BitmapFactory.Options();
      // A first pass reads only the image's bounds, which the sample size is worked out from.
      options.inJustDecodeBounds = true;
      InputStream boundsStream = url.openConnection().getInputStream();
      BitmapFactory.decodeStream(boundsStream, null, options);
      boundsStream.close();
      options.inJustDecodeBounds = false;
      // The sample size comes from ImageResizer, using the width and height that the bounds pass
      // left in options.
      options.inSampleSize = ImageResizer.calculateInSampleSize(options, false);

      // A second connection is opened because the bounds pass has already used up the first
      // stream, so the image is downloaded twice.
      InputStream imageStream = url.openConnection().getInputStream();
      Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, options);
      imageStream.close();

      if (thumbNail) {
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, ImageResizer.THUMBNAIL_WIDTH_IN_PIXEL, ImageResizer.THUMBNAIL_HEIGHT_IN_PIXEL);
      }
      if (null != bitmap) {
        // The cache stores drawables, so the bitmap is wrapped using the activity's resources
        // before it is added.
        BitmapDrawable d = new BitmapDrawable(activity.getResources(), bitmap);
        imageCache.addBitmapToCache(keyString, d);
        imageSuccess(bitmap);
      } else {
        imageFailure("Unable to fetch image");
      }
    } catch (MalformedURLException e) {
      imageFailure(e.getMessage());
    } catch (IOException e) {
      imageFailure(e.getMessage());
    } catch (OutOfMemoryError e) {
      imageFailure(e.getMessage());
    }
  }

  private void imageSuccess(final Bitmap bitmap) {
    // Results go to imageResult on the UI thread, and only while the activity is alive.
    activity.runOnUiThreadIfActivityIsAlive(new Runnable() {
      @Override
      public void run() {
        imageResult.imageFetchSuccess(bitmap);

      }
    });
  }

  private void imageFailure(final String message) {
    activity.runOnUiThreadIfActivityIsAlive(new Runnable() {
      @Override
      public void run() {
        imageResult.imageFetchFailure( message );
      }
    });
  }
}
