// Stand-in for Matisse's PathUtils (not served here): a local file path for a picked Uri. file: Uris
// give their path; content: Uris give the MediaStore _data column when readable, else a copy of the
// content in the cache dir; null when the content can't be read.
package com.zhihu.matisse.internal.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PathUtils {
    private PathUtils() {
    }

    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String data = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        if (data != null && new File(data).canRead()) {
            return data;
        }
        return copyToCache(context, uri);
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            // the provider has no such column
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + new File(String.valueOf(name)).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }
}
