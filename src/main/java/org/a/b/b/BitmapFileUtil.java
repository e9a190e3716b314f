/*
 * Writes a Bitmap to a path in the given format and quality, creating missing parent folders
 * first. CompressOptions only declares settings for callers to supply.
 */
package org.a.b.b;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Bitmap saving. */
public class BitmapFileUtil {
    public static void save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(format, quality, out);
        } finally {
            out.close();
        }
    }

    public interface CompressOptions {
        int compressCondition(long size);
        Bitmap.Config bitmapConfig();
        Bitmap.CompressFormat bitmapFormat();
    }
}
