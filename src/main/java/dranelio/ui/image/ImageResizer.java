/*
 * Decodes an image from a file descriptor at a reduced size, in two passes. A bounds-only read
 * supplies the dimensions, and calculateInSampleSize turns them into a power-of-two sample factor.
 * When Utils.hasHoneycomb returns true, addInBitmapOptions may also give the decoder a bitmap from
 * the ImageCache to reuse. Thumbnails are sized against the thumbnail limits and then cropped to
 * them; other images use the full-size limits.
 */
package dranelio.ui.image;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Build;

import dranelio.ui.helper.Utils;

import java.io.FileDescriptor;

public class ImageResizer {
    public static final int MEDIUM_IMAGE_WIDTH = 2000;
    public static final int MEDIUM_IMAGE_HEIGHT = 2000;
    public static final int SMALL_IMAGE_WIDTH = 1024;
    public static final int SMALL_IMAGE_HEIGHT = 1024;
    /**
     * These limits are mutable, and calculateInSampleSize and the thumbnail crop read them on
     * every call.
     */
    public static int THUMBNAIL_WIDTH_IN_PIXEL = 512;
    public static int THUMBNAIL_HEIGHT_IN_PIXEL = 512;
    public static int FULL_SIZE_WIDTH_IN_PIXEL = 2048;
    public static int FULL_SIZE_HEIGHT_IN_PIXEL = 2048;

    public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, ImageCache imageCache, boolean forThumbnail) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only outWidth and outHeight and allocates no pixels, so the sample size can be
        // chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

        // Must be cleared here, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(options, forThumbnail);
        if (Utils.hasHoneycomb()) {
            addInBitmapOptions(options, imageCache);
        }

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            if (forThumbnail){
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, THUMBNAIL_WIDTH_IN_PIXEL, THUMBNAIL_HEIGHT_IN_PIXEL);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void addInBitmapOptions(BitmapFactory.Options options, ImageCache cache) {
        // inBitmap only works with mutable bitmaps, so force the decoder to
        // return mutable bitmaps.
        options.inMutable = true;

        // inSampleSize is already computed at this point, so the options handed to the cache carry
        // the final sample factor.
        if (cache != null && options.inSampleSize > 0) {
            // Try and find a bitmap to use for inBitmap
            Bitmap inBitmap = cache.getBitmapFromReusableSet(options);

            if (inBitmap != null) {
                options.inBitmap = inBitmap;
            }
        }
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, boolean forThumbnail) {
        int toReduceWidth = FULL_SIZE_WIDTH_IN_PIXEL;
        int toReduceHeight = FULL_SIZE_HEIGHT_IN_PIXEL;

        if (forThumbnail) {
            toReduceHeight = THUMBNAIL_HEIGHT_IN_PIXEL;
            toReduceWidth = THUMBNAIL_WIDTH_IN_PIXEL;
        }

        int originalHeight = options.outHeight;
        int originalWidth = options.outWidth;
        int inSampleSize = 1;

        // Example, full size 4000x3000 against 2048x2048: the halves 2000 and 1500 never exceed
        // 2048, so the first loop leaves 1; 12,000,000 pixels exceed the cap of 8,388,608, so the
        // second loop doubles once and the result is 2.
        if (originalHeight > toReduceHeight || originalWidth > toReduceWidth) {

            final int halfHeight = originalHeight / 2;
            final int halfWidth = originalWidth / 2;

            while ((halfHeight / inSampleSize) > toReduceHeight
                    && (halfWidth / inSampleSize) > toReduceWidth) {
                inSampleSize *= 2;
            }

            // The first loop stops as soon as either halved side fits, so this second loop keeps
            // shrinking until the pixel count is within twice the target area.
            long totalPixels = originalWidth * originalHeight / inSampleSize;
            final long totalReqPixelsCap = toReduceWidth * toReduceHeight * 2;

            while (totalPixels > totalReqPixelsCap) {
                inSampleSize *= 2;
                totalPixels /= 2;
            }
        }
        return inSampleSize;
    }
}
