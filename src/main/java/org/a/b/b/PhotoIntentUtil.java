/*
 * Lets an Activity pick a picture from the gallery or take one with the camera, then turns the
 * result into a File. The host Activity must pass its onActivityResult on to this object's
 * onActivityResult. That method ignores other request codes, resolves the file, and calls the
 * callback once, either with the file or through onFail. The camera's target file is kept in a
 * field between the two calls.
 */
package org.a.b.b;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** Photo picker: gallery or camera for an Activity, and the picked file on its result. */
public class PhotoIntentUtil {
    private static final int GALLERY = 0x5101, CAMERA = 0x5102;
    private final Activity activity;
    private File cameraFile;

    public PhotoIntentUtil(Activity activity) { this.activity = activity; }

    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, GALLERY);
    }

    public void takePhoto() {
        // a folder of its own: sending a picture copies it into the cache folder itself under the same name
        File dir = new File(StorageUtil.getBaseDir(activity), "camera");
        dir.mkdirs();
        // The timestamp in the name keeps each shot from overwriting an earlier one in the folder.
        cameraFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        activity.startActivityForResult(intent, CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, boolean withBitmap, TakePhotoCallBack callBack) {
        if (requestCode != GALLERY && requestCode != CAMERA) return;
        File file = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA) {
                file = cameraFile;
            } else if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                // A file: URI already holds the path. Other URIs are queried for the DATA column,
                // and a missing row or a null path leaves file null.
                if ("file".equals(uri.getScheme())) {
                    file = new File(uri.getPath());
                } else {
                    Cursor c = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (c != null) {
                        if (c.moveToFirst() && c.getString(0) != null) file = new File(c.getString(0));
                        c.close();
                    }
                }
            }
        }
        // A cancelled result, missing data, an unresolved path or a file that no longer exists all
        // end in onFail.
        if (file == null || !file.exists()) {
            callBack.onFail();
            return;
        }
        Bitmap bitmap = withBitmap ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        callBack.onSuccess(file, bitmap);
    }

    public interface TakePhotoCallBack {
        void onSuccess(File file, Bitmap bitmap);
        void onFail();
    }
}
