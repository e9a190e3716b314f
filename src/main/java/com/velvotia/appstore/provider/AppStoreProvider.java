/*
 * Maps content URIs onto DownloadDatabase tables. table checks the path, where narrows a selection
 * to one row, and each operation passes both to the database. Writes notify observers of the URI
 * unless its notify query parameter is false, and query cursors are registered on the URI so they
 * see those notices.
 */
package com.velvotia.appstore.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.velvotia.appstore.download.DownloadDatabase;

import java.util.Arrays;
import java.util.List;

/**
 * The provider of com.velvotia.appstore.provider over DownloadDatabase: content://AUTHORITY/table
 * for a table, /table/id for one row; "?notify=false" changes without notifying observers.
 */
public class AppStoreProvider extends ContentProvider {

	/**
	 * Only these names are accepted as the first path segment.
	 */
	private static final List<String> TABLES = Arrays.asList("downloads", "appInfoCache", "themesInfo",
			"themesCacheInfo", "fontInfo", "ringInfo", "lockscreenTextInfo");

	private DownloadDatabase mDatabase;

	@Override
	public boolean onCreate() {
		mDatabase = new DownloadDatabase(getContext());
		return true;
	}

	private static String table(Uri uri) {
		List<String> seg = uri.getPathSegments();
		// An unknown table, or a path of more than two segments, is rejected with
		// IllegalArgumentException.
		if (seg.isEmpty() || !TABLES.contains(seg.get(0)) || seg.size() > 2) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return seg.get(0);
	}

	/** The selection, narrowed to the row when the URI names one. */
	private static String where(Uri uri, String selection) {
		if (uri.getPathSegments().size() < 2) {
			return selection;
		}
		// The row id is the last segment read as a long, and a non-numeric id throws. For
		// /downloads/5 with selection status=1 the result is _id=5 AND (status=1).
		String row = "_id=" + ContentUris.parseId(uri);
		return selection == null || selection.length() == 0 ? row : row + " AND (" + selection + ")";
	}

	private void notifyChange(Uri uri) {
		if (!"false".equals(uri.getQueryParameter("notify"))) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = mDatabase.query(table(uri), projection, where(uri, selection), selectionArgs, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return (uri.getPathSegments().size() < 2 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + table(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		long id = mDatabase.insert(table, values);
		// A failed insert returns null and sends no notice.
		if (id < 0) {
			return null;
		}
		// The returned row URI is built from the table name alone, without the caller's query
		// parameters.
		Uri row = ContentUris.withAppendedId(Uri.parse("content://" + ZookingsoftTables.AUTHORITY + "/" + table), id);
		notifyChange(uri);
		return row;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int n = mDatabase.delete(table(uri), where(uri, selection), selectionArgs);
		// Observers are notified even when no row changed.
		notifyChange(uri);
		return n;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int n = mDatabase.update(table(uri), values, where(uri, selection), selectionArgs);
		notifyChange(uri);
		return n;
	}
}
