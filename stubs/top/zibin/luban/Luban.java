// Stand-in for Luban (not served here): compresses an image file for upload. Files of 100 KB or
// less, or that don't decode, come back as they are; others are decoded down so the longer side is
// at most 1280 px, turned upright by their EXIF orientation and re-encoded as JPEG (quality 60) into
// the cache dir.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final long IGNORE_BYTES = 100 * 1024;

    private final Context mContext;

    private Luban(Context context) {
        mContext = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        return this;
    }

    /** Compresses the image at path (the loaded file's path) and returns the file to use. */
    public File get(String path) throws IOException {
        File source = new File(path);
        if (source.length() <= IGNORE_BYTES) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return source;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longSide / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return source;
        }
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation(path));
        if (!matrix.isIdentity()) {
            Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (turned != bitmap) {
                bitmap.recycle();
                bitmap = turned;
            }
        }
        File dir = new File(mContext.getCacheDir(), "luban_disk_cache");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    private static int rotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
