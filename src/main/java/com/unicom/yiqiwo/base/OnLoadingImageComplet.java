/*
 * Callback receiving the image URI, its target view and loaded bitmap.
 */
package com.unicom.yiqiwo.base;

import android.graphics.Bitmap;
import android.view.View;

public interface OnLoadingImageComplet {
	void onComplet(String imageUri, View view, Bitmap bitmap);
}
