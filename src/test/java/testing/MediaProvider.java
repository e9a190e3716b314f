package testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store under Robolectric: a provider for MediaStore's authority. A file scanned into it (as
 * Android does with a camera's file output) gets a content Uri, whose _data column is the file's path.
 */
public class MediaProvider extends ContentProvider {
    private static final List<String> FILES = new ArrayList<>();

    static void register() {
        FILES.clear();
        System.setProperty("robolectric.installFakeMediaProvider", "false"); // Robolectric's own media store scans no file
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        MediaProvider provider = new MediaProvider();
        provider.attachInfo(null, info); // set before the Application is there
        ShadowContentResolver.registerProviderInternal(info.authority, provider);
    }

    /** Adds the file, as the media scanner does, and gives its Uri. */
    static Uri scan(File file) {
        FILES.add(file.getAbsolutePath());
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, FILES.size());
    }

    /** The file behind a Uri this store gave. */
    static File file(Uri uri) {
        return new File(FILES.get((int) ContentUris.parseId(uri) - 1));
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) return null;
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, scan(new File(arg)));
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        c.addRow(new Object[]{file(uri).getAbsolutePath()});
        return c;
    }

    @Override
    public boolean onCreate() { return true; }

    @Override
    public String getType(Uri uri) { return null; }

    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override
    public int delete(Uri uri, String s, String[] a) { return 0; }

    @Override
    public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
