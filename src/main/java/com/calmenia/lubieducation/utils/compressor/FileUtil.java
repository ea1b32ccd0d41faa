/*
 * Builds cache-directory output paths for images. It resolves a Uri to a filesystem path, keeps
 * the base name, and appends the requested extension under the given cache subfolder, creating the
 * folder if needed.
 */
package com.calmenia.lubieducation.utils.compressor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 压缩用的文件路径工具
 */
class FileUtil {

    /** 缓存目录下 folder 中与原图同名、扩展名为 extension 的文件路径 */
    static String generateFilePath(Context context, String folder, Uri uri, String extension) {
        File dir = new File(context.getCacheDir(), folder);
        if (!dir.exists()) dir.mkdirs();
        String name = new File(getRealPathFromURI(context, uri)).getName();
        int dot = name.lastIndexOf('.');
        // Only the text after the last dot is dropped, and a leading dot is kept: photo.v2.jpg
        // becomes photo.v2, while .nomedia stays whole.
        if (dot > 0) name = name.substring(0, dot);
        return new File(dir, name + "." + extension).getAbsolutePath();
    }

    static String getRealPathFromURI(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                null, null, null);
        // Falls back to the Uri's own path when the query gives no cursor, no row, or a null DATA
        // value.
        if (cursor == null) return uri.getPath();
        try {
            String path = cursor.moveToFirst() ? cursor.getString(0) : null;
            return path != null ? path : uri.getPath();
        } finally {
            cursor.close();
        }
    }
}
