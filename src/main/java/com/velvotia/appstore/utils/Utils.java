/*
 * Computes lower-case MD5 hex strings and checks whether a network connection is up.
 */
package com.velvotia.appstore.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velvotia.appstore.AppStoreWrapperImpl;

import java.security.MessageDigest;

public class Utils {

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String getMd5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// Masking with 0xff keeps negative bytes at two digits, so -1 prints as ff; the
				// 16-byte digest gives 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Checked failures, and a null text, come out as IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	public static boolean isNetworkConnected() {
		Context context = AppStoreWrapperImpl.getInstance().getAppContext();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service, or no active network, reads as not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
