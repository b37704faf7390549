/*
 * getBitmap looks in memory first, then in the disk file named by fileName, decoding it through
 * ImageResizer and copying the result back into memory. addBitmapToCache writes to both layers and
 * then trims the disk directory. The memory LRU's entryRemoved hook moves evicted mutable bitmaps
 * into reusableBitmaps, and getBitmapFromReusableSet hands each one out at most once. Disk writes
 * and the lazily created directory share the lock on this object, while the reusable set is
 * guarded by its own lock.
 */
package dranelio.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Bitmaps by key, in memory (an LRU of an eighth of the heap) and on disk (one PNG per key in the
 * app's cache directory, oldest files dropped past DISK_CACHE_SIZE). Bitmaps pushed out of memory
 * are kept softly so the decoder can reuse their memory.
 */
public class ImageCache {

    /**
     * The limit is 10 MiB, which is 10,485,760 bytes; trimDiskCache deletes files until the
     * directory's total length is at or under it.
     */
    static final long DISK_CACHE_SIZE = 10L * 1024 * 1024;

    private final ImageCacheParams params;
    /**
     * The budget and each entry's size are both counted in kilobytes, so the two must stay in the
     * same unit.
     */
    private final LruCache<String, BitmapDrawable> memoryCache;
    /**
     * A synchronized set locks each single call, but iterating it still needs an explicit lock on
     * the set, which getBitmapFromReusableSet takes.
     */
    private final Set<SoftReference<Bitmap>> reusableBitmaps =
            Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());
    /**
     * This stays null until getDiskCacheDir first runs; only that method should read or assign it.
     */
    private File diskCacheDir;

    public ImageCache(ImageCacheParams params) {
        this.params = params;
        // For example, a maximum heap of 256 MB is 262,144 KB, and an eighth of that gives a
        // budget of 32,768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, BitmapDrawable>(maxKb) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // A 100×100 ARGB_8888 bitmap is 40,000 bytes, so it counts as 39 KB; the floor of
                // 1 keeps bitmaps under 1 KB from counting as free.
                return Math.max(1, value.getBitmap().getByteCount() / 1024);
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
                // evicted is true only when the LRU drops an entry to make room, not when put
                // replaces it. Immutable bitmaps can't be decoded into, so they are not kept.
                if (evicted && oldValue.getBitmap().isMutable()) {
                    reusableBitmaps.add(new SoftReference<Bitmap>(oldValue.getBitmap()));
                }
            }
        };
        // Without this flag, the directory is created on the first disk read or write.
        if (params.initDiskCacheOnCreate) {
            getDiskCacheDir();
        }
    }

    /**
     * The bitmap for key from memory, else from disk (decoded through ImageResizer, as a thumbnail
     * if asked), else null.
     */
    public Bitmap getBitmap(String key, boolean thumbnail) {
        BitmapDrawable drawable = memoryCache.get(key);
        if (drawable != null) {
            return drawable.getBitmap();
        }
        // The file name is the key's hash, so the same key always maps to the same file.
        File file = new File(getDiskCacheDir(), fileName(key));
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The cache itself is passed to the decoder, along with the thumbnail choice.
            Bitmap bitmap = ImageResizer.decodeSampledBitmapFromDescriptor(in.getFD(), this, thumbnail);
            if (bitmap != null) {
                // Touching the file makes trimDiskCache, which deletes the oldest modification
                // times first, treat recently read images as recently used.
                file.setLastModified(System.currentTimeMillis());
                // Putting the decoded bitmap in memory means the next call for this key returns
                // before reaching the disk.
                memoryCache.put(key, new BitmapDrawable(params.context.getResources(), bitmap));
            }
            return bitmap;
        } catch (IOException e) {
            // A read or decode failure looks to the caller the same as a miss.
            return null;
        } finally {
            close(in);
        }
    }

    public void addBitmapToCache(String key, BitmapDrawable drawable) {
        // Null keys, drawables or bitmaps are dropped without notice, and nothing is written.
        if (key == null || drawable == null || drawable.getBitmap() == null) {
            return;
        }
        // The memory put happens outside the lock; only the file write and the trim are serialized
        // between threads.
        memoryCache.put(key, drawable);
        synchronized (this) {
            File file = new File(getDiskCacheDir(), fileName(key));
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                drawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // A write that fails part way would leave a truncated PNG that later reads would
                // try to decode, so the file is removed.
                file.delete();
            } finally {
                close(out);
            }
            // Trimming runs under the same lock as the write, so two writers never delete from the
            // directory at the same time.
            trimDiskCache();
        }
    }

    /**
     * A softly kept bitmap big enough to decode the image of options into, taken out of the set;
     * null if none fits.
     */
    public Bitmap getBitmapFromReusableSet(BitmapFactory.Options options) {
        // Without this lock, another thread adding through entryRemoved during the loop would
        // break the iterator.
        synchronized (reusableBitmaps) {
            Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps.iterator();
            while (iterator.hasNext()) {
                Bitmap candidate = iterator.next().get();
                // Entries whose bitmap the garbage collector has cleared, or that can no longer be
                // reused, are pruned as the loop goes.
                if (candidate == null || !candidate.isMutable() || candidate.isRecycled()) {
                    iterator.remove();
                } else if (canUseForInBitmap(candidate, options)) {
                    // The bitmap is taken out of the set so that no two decodes receive the same
                    // one.
                    iterator.remove();
                    return candidate;
                }
            }
        }
        return null;
    }

    private static boolean canUseForInBitmap(Bitmap candidate, BitmapFactory.Options options) {
        // An inSampleSize of 0 or less is treated as 1. For example, 1000×800 at sample size 2
        // needs 500×400 pixels, which is 800,000 bytes in ARGB_8888.
        int sampleSize = Math.max(1, options.inSampleSize);
        int width = options.outWidth / sampleSize;
        int height = options.outHeight / sampleSize;
        // A missing config is counted as ARGB_8888, the largest case here; every config other than
        // ARGB_8888 and ALPHA_8 is counted at 2 bytes per pixel.
        Bitmap.Config config = candidate.getConfig() != null ? candidate.getConfig() : Bitmap.Config.ARGB_8888;
        int bytesPerPixel = config == Bitmap.Config.ARGB_8888 ? 4
                : config == Bitmap.Config.ALPHA_8 ? 1 : 2;
        // The product is computed in long so that a large width times height cannot overflow an
        // int before the comparison.
        return (long) width * height * bytesPerPixel <= candidate.getAllocationByteCount();
    }

    /**
     * Synchronizing here means concurrent first callers create one File instance and one
     * directory.
     */
    private synchronized File getDiskCacheDir() {
        if (diskCacheDir == null) {
            diskCacheDir = new File(params.context.getCacheDir(), params.diskCacheDirectoryName);
            diskCacheDir.mkdirs();
        }
        return diskCacheDir;
    }

    private void trimDiskCache() {
        File[] files = getDiskCacheDir().listFiles();
        // listFiles returns null when the path is not a directory or cannot be read; in that case
        // nothing is trimmed.
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        // Files are ordered oldest first by modification time, which getBitmap refreshes on each
        // read.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
            }
        });
        // For example, with a 12 MB total and a 3 MB oldest file, one deletion leaves 9 MB, and
        // the loop stops there.
        for (int i = 0; i < files.length && total > DISK_CACHE_SIZE; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    /**
     * Keys are URLs; files are named by the key's MD5 in hex.
     */
    static String fileName(String key) {
        try {
            // MD5 gives 16 bytes, so the name is always 32 hex characters, with no path characters
            // taken from the key.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from being sign-extended into longer hex
                // strings.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If hashing fails, the name falls back to the decimal hashCode, which can be
            // negative, such as "-123"; different keys can then share a file.
            return String.valueOf(key.hashCode());
        }
    }

    /**
     * Close failures are ignored because the data has already been read or written by this point.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    public static class ImageCacheParams {
        public boolean initDiskCacheOnCreate = false;
        final Context context;
        final String diskCacheDirectoryName;

        public ImageCacheParams(Context context, String diskCacheDirectoryName) {
            // Holding the application context rather than the caller's context keeps the cache
            // from holding on to an activity.
            this.context = context.getApplicationContext();
            this.diskCacheDirectoryName = diskCacheDirectoryName;
        }
    }
}
