/*
 * Extracts one frame from a video path or URI with MediaMetadataRetriever, returning null if the
 * source cannot be read.
 */
package com.calmenia.lubieducation.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.util.HashMap;

public class GetVideoFristFrameUtils {
    public static Bitmap createVideoThumbnail(String uri,
                                              int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // From API 14 the overload that takes a header map is used, here with an empty map.
            if (Build.VERSION.SDK_INT >= 14)
                retriever.setDataSource(uri, new HashMap<String, String>());
            else
                retriever.setDataSource(uri);
            // With no time argument the retriever picks a representative frame, or gives null if
            // none is available.
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                // Release runs in finally, so the retriever is freed even when reading fails.
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        return bitmap;
    }
}
