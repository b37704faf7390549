/*
 * Decodes images from a file path or a content URI into bitmaps, and can crop them to thumbnail
 * size or shrink them into a bounding box. It then turns them upright using the EXIF tag, the
 * MediaStore orientation column or JPEG metadata. It also encodes bitmaps as unpadded, unwrapped
 * Base64 JPEG or PNG. getPath turns a document or content URI into a filesystem path so the
 * metadata reader can open the file. Every member is static and no state is shared between calls.
 */
package dranelio.common.messaging;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;

import com.crashlytics.android.Crashlytics;
import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.imaging.jpeg.JpegSegmentMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.ExifReader;
import com.drew.metadata.iptc.IptcReader;

import dranelio.ui.image.ImageResizer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ImageHelper {
	/**
	 * The three values are the maxSize choices for getReducedSizeImageFromUri: SMALL fits a 1024
	 * box, MEDIUM a 2000 box, and ORIGINAL keeps the decoded size.
	 */
	public final static int SMALL = 0;
	public final static int MEDIUM = 1;
	public final static int ORIGINAL = 2;

	/**
	 * A null image yields an empty string instead of an exception. Quality 100 keeps the most JPEG
	 * detail, and the flags give one line with no trailing '=' characters.
	 */
	public static String encodeToBase64JPEG(Bitmap image) {
		if (image == null) {
			return "";
		}
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		return Base64.encodeToString(outputStream.toByteArray(),
				Base64.NO_PADDING | Base64.NO_WRAP);
	}

	/**
	 * Keeps the aspect ratio by holding the target length of the longer side and deriving the
	 * other with truncating integer division. For example, 4000x3000 into 1024x1024 is wider than
	 * tall, so height = 3000*1024/4000 = 768, giving 1024x768. An image already inside the box
	 * comes back unchanged.
	 */
	private static Bitmap scaleBitmapIfNeeded(Bitmap image,int width, int height) {
		int imageHeight = image.getHeight();
		int imageWidth = image.getWidth();
		if (imageHeight > height || imageWidth > width ) {
			if (imageWidth > imageHeight) {
				height = (imageHeight * width) / imageWidth;
			} else {
				width = (imageWidth * height) / imageHeight;
			}
			// If scaling runs out of memory, the unscaled bitmap is returned rather than failing
			// the caller.
			try {
				image = Bitmap.createScaledBitmap(image,
						width,
						height, false);
			} catch (OutOfMemoryError o) {
				o.printStackTrace();
			}
		}
		return image;
	}

    /**
     * PNG is lossless, so the quality value has no effect; the Base64 flags match the JPEG
     * variant.
     */
    public static String encodeToBase64PNG(Bitmap image) {
	    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	    image.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
	    return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_PADDING | Base64.NO_WRAP);
    }

	/**
	 * When not a thumbnail, this returns the full-size decode. Any exception yields null. The
	 * bitmap is turned by the file's EXIF orientation, as in rotateImageIfNeeded.
	 */
	public static Bitmap getReducedSizeImageFromFile(String imageFilePath, boolean isThumbnail) {
		try {
			Bitmap bitmapOriginal = BitmapFactory.decodeFile(imageFilePath);
			Bitmap bitmapNew;
			// extractThumbnail crops around the centre to the exact thumbnail size, so the aspect
			// ratio is not kept.
			if (isThumbnail) {
				bitmapNew = ThumbnailUtils.
						extractThumbnail(bitmapOriginal, ImageResizer.THUMBNAIL_WIDTH_IN_PIXEL, ImageResizer.THUMBNAIL_HEIGHT_IN_PIXEL);
			} else {
				bitmapNew = bitmapOriginal;
			}
			return rotateImageIfNeeded(bitmapNew, imageFilePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same flow as the two-argument overload, except that a non-thumbnail is first fitted into
	 * maxWidth x maxHeight. Scaling happens before the EXIF rotation, so the box applies to the
	 * stored, unrotated dimensions.
	 */
	public static Bitmap getReducedSizeImageFromFile(String imageFilePath, boolean isThumbnail, int maxWidth, int maxHeight) {
		try {
			Bitmap bitmapOriginal = BitmapFactory.decodeFile(imageFilePath);
			Bitmap bitmapNew;
			if (isThumbnail) {
				bitmapNew = ThumbnailUtils.
						extractThumbnail(bitmapOriginal, ImageResizer.THUMBNAIL_WIDTH_IN_PIXEL, ImageResizer.THUMBNAIL_HEIGHT_IN_PIXEL);
			} else {
				bitmapNew = scaleBitmapIfNeeded(bitmapOriginal, maxWidth, maxHeight);
			}
			return rotateImageIfNeeded(bitmapNew, imageFilePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the stream through the content resolver, then does an optional thumbnail crop, finds
	 * the orientation, scales by maxSize, and rotates last. A null context only logs and returns
	 * null. On any exception the bitmap as far as it got, possibly null, is returned.
	 */
	public static Bitmap getReducedSizeImageFromUri(Uri imagePath, int maxSize, boolean isThumbnail, Activity context) {
		Bitmap bitmapNew =null;
		if(context==null){
			Crashlytics.log("context is NULL");
		}else {
		try {
			InputStream imageStream = context.getContentResolver().openInputStream(imagePath);
			bitmapNew = BitmapFactory.decodeStream(imageStream);
			imageStream.close();
			if (isThumbnail) {
				bitmapNew = ThumbnailUtils.
						extractThumbnail(bitmapNew, ImageResizer.THUMBNAIL_WIDTH_IN_PIXEL, ImageResizer.THUMBNAIL_HEIGHT_IN_PIXEL);
			}
			// The JPEG metadata fallback runs when MediaStore reports 0 or no single row (-1).
			int orientation = getOrientationFromUri(context, imagePath);
			if (orientation <= 0) {
				orientation = 0;
				String orientationS = "";
				try {
					Collection<JpegSegmentMetadataReader> readers =
							Arrays.asList(new ExifReader(), new IptcReader());
					// getPath can return null or throw for unusual URIs; those failures, like
					// unreadable metadata, are swallowed and leave orientationS empty, meaning no
					// rotation.
					File f = new File(getPath(context, imagePath));
					Metadata metadata = JpegMetadataReader.readMetadata(f, readers);
					List<Directory> directories = (ArrayList) metadata.getDirectories();
					// Only the first metadata directory is searched, and the description of the
					// last tag whose text contains "Orientation" wins.
					Directory dir = directories.get(0);
					for (Tag t : dir.getTags()) {
						if (t.toString().contains("Orientation")) orientationS = t.getDescription();
					}
				} catch (JpegProcessingException j) {
				} catch (URISyntaxException u) {
				} catch (IOException i) {
				} catch (RuntimeException r) {
				}
				if (!orientationS.isEmpty()) {
					// The description is matched by substring, and the first of 270, 90 or 180
					// found decides; any other text keeps orientation at 0.
					if (orientationS.contains("270")) {
						orientation = 270;
					} else if (orientationS.contains("90")) {
						orientation = 90;
					} else if (orientationS.contains("180")) {
						orientation = 180;
					}
				}
			}
			int imageWidth = bitmapNew.getWidth();
			int imageHeight = bitmapNew.getHeight();

			// An ORIGINAL value, or any value outside the three constants, keeps the bitmap's own
			// size, so the scale call is a no-op. For example, SMALL on 3000x4000 is taller than
			// wide, so width = 3000*1024/4000 = 768, giving 768x1024.
			switch (maxSize) {
				case ORIGINAL:
					break;
				case MEDIUM:
					imageWidth = 2000;
					imageHeight = 2000;
					break;
				case SMALL:
					imageWidth = 1024;
					imageHeight = 1024;
					break;
			}

			bitmapNew = scaleBitmapIfNeeded(bitmapNew, imageWidth, imageHeight);
			// Rotation comes after scaling, so the box limits the unrotated sides and the smaller
			// bitmap is the one rotated.
			if (orientation != 0) {
				bitmapNew = rotate(bitmapNew, orientation);
			}
			return bitmapNew;
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		return bitmapNew;
	}

	/**
	 * Handles three document providers, then reads the MediaStore DATA column for content URIs, or
	 * returns the path directly for file URIs. Any other scheme, a query error or an empty result
	 * yields null.
	 */
	public static String getPath(Context ctx, Uri uri) throws URISyntaxException {
		Uri contentUri = uri;
		String selection = null;
		String[] selectionArgs = null;
		// DocumentProvider
		if (DocumentsContract.isDocumentUri(ctx.getApplicationContext(), uri)) {
			if (isExternalStorageDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				// A document id such as "primary:DCIM/a.jpg" splits into the volume and relative
				// path, and only the part after the colon is appended to the external storage
				// directory.
				final String[] split = docId.split(":");
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			} else if (isDownloadsDocument(uri)) {
				final String id = DocumentsContract.getDocumentId(uri);
				// The id must be numeric; otherwise Long.valueOf throws NumberFormatException out
				// of this method, as it is outside the try.
				uri = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"),
						Long.valueOf(id));
				contentUri = uri;
			} else if (isMediaDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				// Media document ids have the form "type:id". The type picks the image, video or
				// audio table, and the id becomes the _id selection argument; an unknown type
				// keeps the document URI itself with that selection.
				final String[] split = docId.split(":");
				final String type = split[0];
				if ("image".equals(type)) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				selection = "_id=?";
				selectionArgs = new String[] {
						split[1]
				};
			}
		}
		// The DATA column is read even for video and audio tables, because the projection uses the
		// images constant for the column name.
		if ("content".equalsIgnoreCase(contentUri.getScheme())) {
			String[] proj = {
					MediaStore.Images.Media.DATA
			};
			Cursor cursor = null;
			try {
				cursor = ctx.getContentResolver().query(contentUri, proj,
						selection, selectionArgs, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst()) {
					return cursor.getString(column_index);
				}
			}catch (Exception e) {
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
			return contentUri.getPath();
		}
		return null;
	}

	/**
	 * The three checks compare the URI authority exactly against the system external storage,
	 * downloads and media document providers.
	 */
	public static boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}

	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	/**
	 * Returns -1 unless the query yields exactly one row, as when it yields no cursor. The cursor is
	 * always closed.
	 */
	public static int getOrientationFromUri(Activity context, Uri photoUri) {
		Cursor cursor = null;
		try {
			cursor = context.
					getContentResolver().
					query(photoUri,
							new String[]{ MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

			if (cursor == null || cursor.getCount() != 1) {
				return -1;
			} else {
				// Exactly one row is guaranteed here, and column 0 is the single ORIENTATION
				// column requested. Query exceptions are not caught and propagate to the caller.
				cursor.moveToFirst();
				return cursor.getInt(0);
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Reads the EXIF orientation and turns the bitmap by it; the file is left as it is. If reading
	 * fails, no rotation is applied.
	 */
	private static Bitmap rotateImageIfNeeded(Bitmap img, String selectedImage) {
		if (selectedImage == null) {
			return img;
		}
		int orientation = 0;
		try {
			ExifInterface exif = new ExifInterface(selectedImage);
			// A missing tag defaults to 0. That value, and any orientation other than the three
			// plain rotations (flips included), falls to the default case and leaves the bitmap
			// unchanged.
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

		} catch (IOException e) {
			Crashlytics.logException(e);
		}

		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				img = rotate(img, 90);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				img = rotate(img, 180);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				img = rotate(img, 270);
				break;
			default:
				break;
		}
		return img;
	}

	/**
	 * Builds a new bitmap through a rotation matrix with filtering on, so 90 and 270 swap width
	 * and height. If memory runs out, the input bitmap is returned unrotated.
	 */
	private static Bitmap rotate(Bitmap img, float degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
		} catch (OutOfMemoryError o) {
			o.printStackTrace();
		}
		return img;
	}
}
