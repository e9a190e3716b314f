/*
 * Holds any object together with an ImageView; both fields are public and mutable.
 */
package com.obvonix.wowchat.base.view;

import android.widget.ImageView;

public class ItemInfo {
    public Object obj;
    public ImageView dragImgView;
}
