/*
 * Describes what to download: type, name, the original and final URL, remote id, check code,
 * request method and an optional subfolder, all as public fields mirrored by getters and setters.
 * generateDownloadPath turns the type plus the name or URL into a local file path. The Parcelable
 * methods let the item travel inside an Intent, as DownloadManager does when it passes it to
 * DownloadService.
 */
package com.velvotia.appstore.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvotia.appstore.utils.DownloadPathsUtil;
import com.velvotia.appstore.utils.Properties;

import java.io.UnsupportedEncodingException;

public class DownloadItem implements Parcelable {
	private final static String TAG = DownloadItem.class.getSimpleName();

	// APK文件的临时文件后缀
	public static final String TMEP_SUFFIX = ".tmp";

	public static final int TYPE_APK = 2;
	public int type; // 下载类型
	public String name; // 名字
	/**
	 * oldurl holds the URL as given; DownloadManager.bulidMD5URL reads it and writes the signed
	 * form into url.
	 */
	public String oldurl; // 下达时候的URL
	public String url; // 最终有效的URL
	public int position; // Very ugly, used to store position
	public String remoteID; // 远程服务器上的ID
	public int theme_type;
	public String lockscreen_type;
	public int channel;
	public String checkCode;

	/**
	 * Null unless set through the two-argument constructor or setSubDir; it is parcelled but not
	 * used in either path method here.
	 */
	public String subDir = null; // 下载zip文件的子文件夹;

	public final static int HTTP_POST = 0;
	public final static int HTTP_GET = 1;

	public String preUrl;
	public int httpRequestMethod;

	public DownloadItem() {
	}

	public DownloadItem(int type) {
		this.type = type;
	}

	public DownloadItem(int type, String subDir) {
		this.type = type;
		this.subDir = subDir;
	}

	/**
	 * For TYPE_APK, the base is the type's download directory, a slash and the item name; it is
	 * passed with the .apk extension to chooseUniqueFilename, and .tmp is added to the result.
	 * Every other type is stored in its directory under the MD5 hex of url, so the same URL always
	 * maps to the same file name.
	 */
	public String generateDownloadPath() {
		String downloadPath = "";

		if (type == TYPE_APK) {
			String path = DownloadPathsUtil.chooseUniqueFilename(
					DownloadPathsUtil.getDownloadDirectory(
							Properties.APPSTORE_PATH, type) + "/" + this.name,
					".apk");
					downloadPath = path + DownloadItem.TMEP_SUFFIX;
		} else {
			downloadPath = DownloadPathsUtil.getDownloadDirectory(
					Properties.APPSTORE_PATH, type)
					+ "/"
					+ DownloadPathsUtil.md5Hex(url);
		}
		return downloadPath;
	}

	private static String checkRingName(String name) {
		String arg = "";
		if (null != name)
			if (name.endsWith(".mp3"))
				arg = "";
			else
				arg = ".mp3";
		return arg;
	}

	/**
	 * Static form of the same rule for callers without an item. The APK branch uses the given
	 * sdcardPath and resName, while the other branch reads its directory from
	 * Properties.APPSTORE_PATH.
	 */
	public static String generateDownloadPath(String sdcardPath, int type,
			String resName, String url) {
		String downloadPath = "";
		if (type == TYPE_APK) {
			String path = DownloadPathsUtil.chooseUniqueFilename(
					DownloadPathsUtil.getDownloadDirectory(sdcardPath, type) + "/" + resName,
					".apk");
			downloadPath = path + DownloadItem.TMEP_SUFFIX;
		} else {
			downloadPath = DownloadPathsUtil.getDownloadDirectory(
					Properties.APPSTORE_PATH, type)
					+ "/"
					+ DownloadPathsUtil.md5Hex(url);
		}
		return downloadPath;
	}

	/**
	 * Lists fields one per line; oldurl, httpRequestMethod and subDir are not included.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("type = " + type + ",\n");
		sb.append("name = " + name + ",\n");
		sb.append("url = " + url + ",\n");
		sb.append("position = " + position + ",\n");
		sb.append("remoteID = " + remoteID + ",\n");
		sb.append("theme_type = " + theme_type + ",\n");
		sb.append("lockscreen_type = " + lockscreen_type + ",\n");
		sb.append("channel = " + channel + ",\n");
		sb.append("checkCode = " + checkCode + ",\n");
		sb.append("preUrl = " + preUrl + ",\n");

		return sb.toString();
	}

	public int getType() {
		return this.type;
	}

	public String getName() {
		return this.name;
	}

	public String getOldURL() {
		return this.oldurl;
	}

	public String getURL() {
		return this.url;
	}

	public int getPosition() {
		return this.position;
	}

	public int getThemeType() {
		return this.theme_type;
	}

	public String getLockscreenType() {
		return this.lockscreen_type;
	}

	/**
	 * Rebuilds the string from its default-charset bytes decoded as UTF-8. A null name throws
	 * NullPointerException, and an encoding exception leaves the previous name unchanged.
	 */
	public void setName(String name) {
		try {
			this.name = new String(name.getBytes(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
	}

	public void setOldURL(String url) {
		this.oldurl = url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public void setPosition(int pos) {
		this.position = pos;
	}

	public void setThemeType(int type) {
		this.theme_type = type;
	}

	public void setLockscreenType(String type) {
		this.lockscreen_type = type;
	}

	public void setRemoteID(String remoteID) {
		this.remoteID = remoteID;
	}

	public String getRemoteID() {
		return this.remoteID;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getCheckCode() {
		return this.checkCode;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getChannel() {
		return this.channel;
	}

	public void setPreUrl(String preUrl) {
		this.preUrl = preUrl;
	}

	public int getHttpRequestMethod() {
		return httpRequestMethod;
	}

	public void setHttpRequestMethod(int httpRequestMethod) {
		this.httpRequestMethod = httpRequestMethod;
	}

	public String getSubDir() {
		return subDir;
	}

	public void setSubDir(String subDir) {
		this.subDir = subDir;
	}

	public String getPreUrl() {
		return preUrl;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	/**
	 * The write order here must match the read order in the Parcel constructor field for field, so
	 * a new field has to go at the same position in both.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(type);
		parcel.writeString(name);
		parcel.writeString(oldurl);
		parcel.writeString(url);
		parcel.writeInt(position);
		parcel.writeString(remoteID);
		parcel.writeInt(theme_type);
		parcel.writeString(lockscreen_type);
		parcel.writeInt(channel);
		parcel.writeString(checkCode);
		parcel.writeString(preUrl);
		parcel.writeInt(httpRequestMethod);
		parcel.writeString(subDir);
	}

	/**
	 * Used by Android to rebuild items from a Parcel, such as the download_entry extra read by the
	 * service.
	 */
	public static final Parcelable.Creator<DownloadItem> CREATOR = new Parcelable.Creator<DownloadItem>() {

		@Override
		public DownloadItem createFromParcel(Parcel in) {
			return new DownloadItem(in);
		}

		@Override
		public DownloadItem[] newArray(int size) {
			return new DownloadItem[size];
		}
	};

	public DownloadItem(Parcel in) {
		type = in.readInt();
		name = in.readString();
		oldurl = in.readString();
		url = in.readString();
		position = in.readInt();
		remoteID = in.readString();
		theme_type = in.readInt();
		lockscreen_type = in.readString();
		channel = in.readInt();
		checkCode = in.readString();
		preUrl = in.readString();
		httpRequestMethod = in.readInt();
		subDir = in.readString();
	}
}
