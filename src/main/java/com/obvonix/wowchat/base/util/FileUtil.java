/*
 * Static file helpers: reading an audio clip's length in whole seconds, mapping an extension to a
 * MIME type, and opening a file in another app through an ACTION_VIEW intent. It also copies a
 * file in fixed-size chunks and counts a string's display width, where characters outside 0–255
 * count twice.
 */
package com.obvonix.wowchat.base.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    public static int getAudioFileDuration(Context context, String filePath) {
        return getAudioFileDuration(context, new File(filePath));
    }

    /**
     * Rounds to the nearest second with Math.rint, e.g. 3600 ms gives 4 and 2500 ms gives 2 (ties
     * go to even); any exception, including a null player from MediaPlayer.create for an
     * unreadable file, leaves -1.
     */
    public static int getAudioFileDuration(Context context, File file) {
        int duration = -1;
        try {
            MediaPlayer mp = MediaPlayer.create(context, Uri.fromFile(file));
            duration = (int) (Math.rint(mp.getDuration() * 1f / 1000));
            mp.release();
        } catch (Exception e) {
        }
        return duration;
    }

    public static String getMimeType(String filePath) {
        int dotPosition = filePath.lastIndexOf('.');
        if (-1 == dotPosition) {
            return "*/*";
        }
        String mime = "";
        String suffix = filePath.substring(dotPosition + 1, filePath.length()).toLowerCase();
        mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        // 特殊处理mtz文件
        if (suffix.equals("mtz")) {
            mime = "application/miui-mtz";
        }
        if (mime == null) {
            mime = "*/*";
        }
        return mime;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start an activity from a context that is not an Activity.
     */
    public static void openFileBySystem(String path, Context mContext) {
        File file = new File(path);
        String type = getMimeType(file.getAbsolutePath());
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        mContext.startActivity(intent);
    }

    /**
     * Creates missing parent directories of destPath first; maxReadBytes is the buffer size and
     * must be positive. An IOException propagates after both streams are closed, otherwise the
     * result is true.
     */
    public static boolean copyFile(String srcPath, String destPath, int maxReadBytes) throws Exception {
        FileOutputStream out = null;
        FileInputStream in = null;
        File destDir = new File(destPath).getParentFile();
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(destPath);
            byte[] buffer = new byte[maxReadBytes];
            int byteRead = 0;
            while ((byteRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, byteRead);
                out.flush();
            }
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    /**
     * Skips the low surrogate of a supplementary character so it counts once; e.g. "ab中" gives 1 +
     * 1 + 2 = 4, and an emoji outside the BMP counts 2.
     */
    public static int getWordCount(String str) {
        int I = 0;
        int length = 0;
        for (I = 0; I < str.length(); I++) {
            int ascii = Character.codePointAt(str, I);
            if (Character.isSupplementaryCodePoint(ascii))
                I++;
            if (ascii >= 0 && ascii <= 255)
                length++;
            else
                length += 2;

        }
        return length;
    }

}
