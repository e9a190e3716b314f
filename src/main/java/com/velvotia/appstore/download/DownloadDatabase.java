/*
 * Defines one SQLite file, appstore.db, holding seven tables (downloads, cached app info,
 * installed themes, cached themes, fonts, rings and lock-screen text), with a nested
 * column-constant class per table that also builds content URIs under one provider authority. The
 * inner DatabaseHelper creates every table on first open, seeds one lock-screen text row, and on
 * any version change drops all seven tables and recreates them. The outer object wraps that
 * helper: query, insert, delete and update each come as a pair, one using the table fixed at
 * construction and one taking the table explicitly, and the explicit form returns null or -1 when
 * no table is given.
 */
package com.velvotia.appstore.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

public class DownloadDatabase
{
	/**
	 * Created by both constructors and shared by every CRUD call; the helper opens the file lazily
	 * on the first getReadableDatabase or getWritableDatabase.
	 */
	private DatabaseHelper mOpenHelper = null;
	/**
	 * Table used by the overloads without a table argument; it stays null with the one-argument
	 * constructor, so those overloads then return null or -1 without touching the database.
	 */
	private String mTableName = null;
	private static final String DATABASE_NAME  ="appstore.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file; raising or lowering it
	 * runs onUpgrade or onDowngrade, which discard every stored row.
	 */
	private static final int DATABASE_VERSION = 1;
	
	private static final String SCHEME = "content://";

	/**
	 * Query parameter added by every getContentUri; its value is the boolean argument rendered as
	 * true or false.
	 */
	private static final String PARAMETER_NOTIFY = "notify";
	
	private static final String AUTHORITY = "com.velvotia.appstore.provider";
	
	/**
	 * Column names and URIs for the downloads table; _ID comes from BaseColumns and becomes the
	 * INTEGER PRIMARY KEY in onCreate.
	 */
	public final static class Downloads implements BaseColumns
	{
		/**
         * The table name of downloads db
         */
		public static final String TABLE_NAME = "downloads";
        
        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY
                + "/downloads");

        /**
         * The path for downloadInfo
         */
        private static final String PATH_DOWNLOADS = "/downloads";
        
        /**
         * return the Uri for the specific line
         */
        public static Uri getContentUri(long id, boolean notify)
        {
        	// Joins scheme, authority, path, row id and the notify flag; for id 5 and notify false
        	// the result ends in downloads/5?notify=false.
        	return Uri.parse(SCHEME + AUTHORITY + PATH_DOWNLOADS + "/" + id + "?" + PARAMETER_NOTIFY + "=" + notify);
        }
        
        /**
         * These names are reused by the CREATE TABLE in onCreate, so renaming one here changes the
         * schema only for new files; existing files keep the old column until the version changes
         * and the tables are rebuilt.
         */
        public static final String COLUMN_FILE_ID = "file_id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_FILE_SIZE = "file_size";
        public static final String COLUMN_DOWNLOADED = "downloaded_size";
        public static final String COLUMN_DOWNLOAD_STATUS = "status";
        public static final String COLUMN_FILE_PATH = "file_path";
        public static final String COLUMN_FROMURL = "from_url";
        public static final String COLUMN_HTTP_REQUEST = "http_request";

        public static final String COLUMN_ISINSTALL = "is_install";
        public static final String COLUMN_APPINFO = "appinfo";
	}
	
	/**
	 * Column names and URIs for the installed-theme table, whose rows are keyed by _ID and also
	 * carry the remote id as an INTEGER.
	 */
	public final static class ThemesInfo implements BaseColumns
	{
		/**
		 * table name of the database
		 */
		public static final String TABLE_NAME = "themesInfo";
		
		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY
                + "/themesInfo");
		
		/**
		 * Must stay equal to the path inside CONTENT_URI above, or getContentUri and CONTENT_URI
		 * would point at different paths.
		 */
		private static final String PATH_THEMESINFO = "/themesInfo";
		
		public static Uri getContentUri(long id, boolean notify)
	    {
	        // Same shape as Downloads.getContentUri, but under the themesInfo path.
	        return Uri.parse(SCHEME + AUTHORITY + PATH_THEMESINFO + "/" + id + "?" + PARAMETER_NOTIFY
	                + "=" + notify);
	    }
		
		// 文件路径、名称及远程ID列
		public static final String COLUMN_FILE_PATH = "theme_file_path";
		public static final String COLUMN_NAME = "name";
		public static final String COLUMN_NAME_ENGLISH = "name_english";
		public static final String COLUMN_REMOTEID = "remoteID";
		public static final String COLUMN_AUTHOR = "author";
		/**
		 * Maps to the TEXT column version, while COLUMN_VERSION_NEW maps to the separate TEXT
		 * column themeVersion.
		 */
		public static final String COLUMN_VERSION_OLDER = "version";
		public static final String COLUMN_INTRO = "intro";
		public static final String COLUMN_TYPE = "type";
		public static final String COLUMN_VERSION_NEW = "themeVersion";
		/**
		 * Stored as INTEGER in onCreate, like remoteID and theme_type; the remaining theme columns
		 * are TEXT.
		 */
		public static final String COLUMN_THEME_FILE_LENGHT = "theme_file_length";
		
		// 主预览图路径
		public static final String COLUMN_PREV_IMG_PATH = "main_prev_img_path";
		
		// 锁屏拨号头像
		public static final String COLUMN_PREV_ICON_SMALL = "prev_icon_small";
		
		// 锁屏信息头像
		public static final String COLUMN_PREV_ICON = "prev_icon";
		
		// 拨号界面锁
		public static final String COLUMN_PREV_CONTACT = "prev_contact";
		
		// 信息界面锁
		public static final String COLUMN_PREV_MMS = "prev_mms";
		
		// 来电界面锁
		public static final String COLUMN_PREV_POSTFIX = "prev_postfix";
		
		public static final String COLUMN_PREV_NUM = "prev_num";
		
		/**
		 * The only column declared NOT NULL DEFAULT 0, so rows inserted without it read back 0 and
		 * an explicit null is rejected.
		 */
		public static final String COLUMN_THEME_TYPE = "theme_type";
	}
	
	/**
	 * Separate table whose name, path, remoteID and preview columns use the same SQL names as
	 * ThemesInfo, plus star level, download count, price and ware id.
	 */
	public static final class ThemesCacheInfo implements BaseColumns
	{
		/**
		 * table name of the database
		 */
		public static final String TABLE_NAME = "themesCacheInfo";
		
		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY
                + "/themesCacheInfo");
		
		/**
		 * Keep equal to the path inside CONTENT_URI above so both URI forms agree.
		 */
		private static final String PATH_THEMESCACHEINFO = "/themesCacheInfo";
		
		public static Uri getContentUri(long id, boolean notify)
	    {
	        return Uri.parse(SCHEME + AUTHORITY + PATH_THEMESCACHEINFO + "/" + id + "?" + PARAMETER_NOTIFY
	                + "=" + notify);
	    }
		
		// 文件路径、名称及远程ID列
		public static final String COLUMN_FILE_PATH = "theme_file_path";
		public static final String COLUMN_NAME = "name";
		public static final String COLUMN_NAME_ENGLISH = "name_english";
		public static final String COLUMN_REMOTEID = "remoteID";
		public static final String COLUMN_AUTHOR = "author";
		public static final String COLUMN_VERSION = "version";
		public static final String COLUMN_INTRO = "intro";
		public static final String COLUMN_THEME_FILE_LENGHT = "theme_file_length";
		
		// 主预览图路径
		public static final String COLUMN_PREV_IMG_PATH = "main_prev_img_path";
		// 子预览图路径
		public static final String COLUMN_CHILDPREV_IMG_PATH = "child_prev_img_paths";
		
		/**
		 * star_level and price are TEXT in onCreate, while download_times is INTEGER.
		 */
		public static final String COLUMN_STAR_LEVEL = "star_level";
		public static final String COLUMN_DOWNLOAD_TIMES = "download_times";
		public static final String COLUMN_PRICE = "price";
		public static final String COLUMN_WAREID = "ware_id";
	}
	
	/**
	 * Ring table: _ID, an INTEGER remote id, and TEXT name and path.
	 */
	public static final class RingInfo implements BaseColumns
	{
		/**
		 * table name of the database
		 */
		public static final String TABLE_NAME = "ringInfo";
		
		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.parse(SCHEME+AUTHORITY+"/ringInfo");
		
		private static final String PATH_RINGINFO = "/ringInfo";
		
		/**
		 * Builds the ringInfo row URI the same way as the other getContentUri methods.
		 */
		public static Uri getContentUri(long id, boolean notify)
		{
			return Uri.parse(SCHEME+AUTHORITY+PATH_RINGINFO+"/"+id+"?"+PARAMETER_NOTIFY+"="+notify);
		}
		
		// 铃声名称、路径及远程ID列
		public static final String COLUMN_RING_NAME = "ring_name";
		public static final String COLUMN_RING_PATH = "ring_path";
		public static final String COLUMN_REMOTEID = "remoteID";
	}
	
	/**
	 * Font table with the same shape as RingInfo: _ID, INTEGER remote id, TEXT name and path.
	 */
	public static final class FontInfo implements BaseColumns
	{
		/**
		 * tablename of the database
		 */
		public static final String TABLE_NAME = "fontInfo";
		
		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.parse(SCHEME+AUTHORITY+"/fontInfo");
		
		private static final String PATH_FONTINFO = "/fontInfo";
		
		public static Uri getContentUri(long id, boolean notify)
		{
			// Same URI layout as the other tables, under the fontInfo path.
			return Uri.parse(SCHEME+AUTHORITY+PATH_FONTINFO+"/"+id+"?"+PARAMETER_NOTIFY+"="+notify);
		}
		
		// 字体名称、路径及远程ID列
		public static final String COLUMN_FONT_NAME = "font_name";
		public static final String COLUMN_FONT_PATH = "font_path";
		public static final String COLUMN_REMOTEID = "remoteID";
	}
	//锁屏文本表
	public static final class LockscreenTextInfo implements BaseColumns
	{
		/**
		 * 表名
		 */
		public static final String TABLE_NAME="lockscreenTextInfo";
		
		/**
		 * Content:// URL
		 */
		public static final Uri CONTENT_URI=Uri.parse(SCHEME+AUTHORITY+"/lockscreenTextInfo");
		
		/**
		 * Keep equal to the path inside CONTENT_URI above so both URI forms agree.
		 */
		private static final String PATH_LOCKSCREENTEXTINFO="/lockscreenTextInfo";
		
		public static Uri getContentUri(long id,boolean notify)
		{
			// Builds the lockscreenTextInfo row URI the same way as the other getContentUri
			// methods.
			return Uri.parse(SCHEME+AUTHORITY+PATH_LOCKSCREENTEXTINFO+"/"+id+"?"+PARAMETER_NOTIFY+"="+notify);
		}
		
		/**
		 * 锁屏文本
		 */
		public static final String COLUMN_TEXT_ID = "text_id";
		public static final String COLUMN_TEXT = "text";
		public static final String COLUMN_FONT_PATH = "font_path";
		public static final String COLUMN_FONT_ORIGINAL_PATH = "font_original_path";
		public static final String COLUMN_TEXT_COLOR = "text_color";
		/**
		 * Like the other flag columns here, this is TEXT in onCreate, so the seeded row holds the
		 * strings true or false rather than 1 or 0.
		 */
		public static final String COLUMN_SHOW_DATA_TIME = "show_data_time";
		public static final String COLUMN_SHOW_TEXT = "show_text";//是否使用了锁屏文本
		public static final String COLUMN_ANY_SLIDE_UNLOCK = "any_slide_unlock";
		public static final String COLUMN_SHOW_CARRIER_NAME = "show_carrier_name";
		public static final String COLUMN_BRIGHTNESS_WITH_SYSTEM = "brightness_with_system";//是否选择了“锁屏时与系统相同”
		public static final String COLUMN_SHOW_WHEREMI_INFO = "show_wheremi";
	}
	
	/**
	 * Non-static inner class, so each helper belongs to one DownloadDatabase; all seven tables of
	 * appstore.db are created and dropped here together.
	 */
	public class DatabaseHelper extends SQLiteOpenHelper
	{
		public DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version)
		{
			// DownloadDatabase always passes appstore.db, version 1 and a null cursor factory,
			// which selects the default cursor.
			super(context, name, factory, version);
		}

		/**
		 * Runs when the file is first opened and has no version yet, and again from onUpgrade and
		 * onDowngrade after their drops; CREATE TABLE fails on a table that already exists, so a
		 * rerun depends on those drops coming first.
		 */
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// 创建软件下载记录表
			String CREATE_DOWNLOADS_TABLE = "CREATE TABLE " + Downloads.TABLE_NAME + " ("
					+ Downloads._ID + " INTEGER PRIMARY KEY,"
					+ Downloads.COLUMN_FILE_ID + " INTEGER,"
					+ Downloads.COLUMN_NAME + " TEXT,"
					+ Downloads.COLUMN_TYPE + " INTEGER,"
					+ Downloads.COLUMN_FILE_SIZE + " INTEGER,"
					+ Downloads.COLUMN_DOWNLOADED + " INTEGER,"
					+ Downloads.COLUMN_DOWNLOAD_STATUS + " INTEGER,"
					+ Downloads.COLUMN_FILE_PATH + " TEXT,"
					+ Downloads.COLUMN_FROMURL + " TEXT,"
					+ Downloads.COLUMN_HTTP_REQUEST + " INTEGER,"
					+ Downloads.COLUMN_ISINSTALL + " INTEGER,"
					+ Downloads.COLUMN_APPINFO + " TEXT"
					+ ");";
			// downloads keeps ids, sizes, status and the install flag as INTEGER, and the name,
			// file path, source URL and app info as TEXT.
			db.execSQL(CREATE_DOWNLOADS_TABLE);

			//创建缓存app表
			String CREATE_APPINFO_CACHE_TABLE = "CREATE TABLE " + AppInfoCache.TABLE_NAME +" ("
					+ AppInfoCache._ID + " INTEGER PRIMARY KEY,"
					+ AppInfoCache.COLUMN_ID + " TEXT,"
					+ AppInfoCache.COLUM_PKG + " TEXT,"
					+ AppInfoCache.COLUM_WEIGHT + " INTEGER,"
					+ AppInfoCache.COLUM_ICON_URL + " TEXT,"
					+ AppInfoCache.COLUM_NAME + " TEXT,"
					+ AppInfoCache.COLUM_FILE_URL + " TEXT,"
					+ AppInfoCache.COLUM_VERCODE + " TEXT,"
					+ AppInfoCache.COLUM_VERNAME + " TEXT,"
					+ AppInfoCache.COLUM_SIZE + " TEXT,"
					+ AppInfoCache.COLUM_ISFREE + " INTEGER,"
					+ AppInfoCache.COLUM_AWARDKEY + " INTEGER,"
					+ AppInfoCache.COLUM_AWARDVALUE + " INTEGER,"
					+ AppInfoCache.COLUM_DATE + " TEXT,"
					+ AppInfoCache.COLUM_DOWNLOADS + " TEXT,"
					+ AppInfoCache.COLUM_TYPE + " INTEGER,"
					+ AppInfoCache.COLUM_ISZOOKING + " INTEGER,"
					+ AppInfoCache.COLUM_ADIMAGE + " TEXT,"
					+ AppInfoCache.COLUM_ADCONTENT + " TEXT,"
					+ AppInfoCache.COLUM_ADURL + " TEXT,"
					+ AppInfoCache.COLUM_TAGS_JSON + " TEXT,"
					+ AppInfoCache.COLUM_FLAG + " INTEGER,"
					+ AppInfoCache.COLUM_TASKID + " TEXT"
					+ ");";
			// vercode, size and downloads are TEXT here, so sorting on them compares strings: "10"
			// sorts before "9".
			db.execSQL(CREATE_APPINFO_CACHE_TABLE);

			// 创建主题安装记录表
			String CREATE_THEMES_TABLE = "CREATE TABLE " + ThemesInfo.TABLE_NAME +  " ("
					+ ThemesInfo._ID + " INTEGER PRIMARY KEY,"
					+ ThemesInfo.COLUMN_REMOTEID + " INTEGER,"
					+ ThemesInfo.COLUMN_NAME + " TEXT,"
					+ ThemesInfo.COLUMN_NAME_ENGLISH + " TEXT,"
					+ ThemesInfo.COLUMN_AUTHOR + " TEXT,"
					+ ThemesInfo.COLUMN_INTRO + " TEXT,"
					+ ThemesInfo.COLUMN_VERSION_OLDER + " TEXT,"
					+ ThemesInfo.COLUMN_FILE_PATH + " TEXT,"
					+ ThemesInfo.COLUMN_THEME_FILE_LENGHT + " INTEGER,"
					+ ThemesInfo.COLUMN_PREV_IMG_PATH + " TEXT,"
					// 锁屏电话的头像图片路径
					+ ThemesInfo.COLUMN_PREV_ICON_SMALL + " TEXT,"
					// 锁屏信息的头像图片路径
					+ ThemesInfo.COLUMN_PREV_ICON + " TEXT,"
					// 拨号界面锁图片路径
					+ ThemesInfo.COLUMN_PREV_CONTACT + " TEXT,"
					// 信息界面锁图片路径
					+ ThemesInfo.COLUMN_PREV_MMS + " TEXT,"
					// 来电图片路径
					+ ThemesInfo.COLUMN_PREV_POSTFIX + " TEXT,"
					+ ThemesInfo.COLUMN_TYPE + " TEXT,"
					+ ThemesInfo.COLUMN_VERSION_NEW + " TEXT,"
					+ ThemesInfo.COLUMN_PREV_NUM + " TEXT,"
					+ ThemesInfo.COLUMN_THEME_TYPE + " INTEGER NOT NULL DEFAULT 0"
					+ ");"; 
			// theme_type is the last column, and its default of 0 fills it for inserts that leave
			// it out.
			db.execSQL(CREATE_THEMES_TABLE);

			// 创建字体安装记录表
			String CREATE_FONT_TABLE = "CREATE TABLE " + FontInfo.TABLE_NAME +  " ("
					+ FontInfo._ID + " INTEGER PRIMARY KEY,"
					+ FontInfo.COLUMN_REMOTEID + " INTEGER,"
					+ FontInfo.COLUMN_FONT_NAME + " TEXT,"
					+ FontInfo.COLUMN_FONT_PATH + " TEXT"
					+ ");"; 
			db.execSQL(CREATE_FONT_TABLE);
			
			// 创建铃声安装记录表
			String CREATE_RING_TABLE = "CREATE TABLE " + RingInfo.TABLE_NAME +  " ("
					+ RingInfo._ID + " INTEGER PRIMARY KEY,"
					+ RingInfo.COLUMN_REMOTEID + " INTEGER,"
					+ RingInfo.COLUMN_RING_NAME + " TEXT,"
					+ RingInfo.COLUMN_RING_PATH + " TEXT"
					+ ");"; 
			// Fonts and rings get small tables of their own, matched to remote items through
			// remoteID.
			db.execSQL(CREATE_RING_TABLE);

			//创建锁屏文本信息表
			String CREATE_LOCKSCREEN_TEXT_INFO_TABLE = "CREATE TABLE "+ LockscreenTextInfo.TABLE_NAME+" ("
					+LockscreenTextInfo._ID + " INTEGER PRIMARY KEY,"
					+LockscreenTextInfo.COLUMN_TEXT_ID+" INTEGER,"
					+LockscreenTextInfo.COLUMN_TEXT+ " TEXT,"
					+LockscreenTextInfo.COLUMN_FONT_PATH+" TEXT,"
					+LockscreenTextInfo.COLUMN_FONT_ORIGINAL_PATH+" TEXT,"
					+LockscreenTextInfo.COLUMN_SHOW_DATA_TIME+" TEXT,"
					+ LockscreenTextInfo.COLUMN_ANY_SLIDE_UNLOCK + " TEXT,"
					+LockscreenTextInfo.COLUMN_SHOW_CARRIER_NAME+" TEXT,"
					+LockscreenTextInfo.COLUMN_BRIGHTNESS_WITH_SYSTEM+" TEXT,"
					+LockscreenTextInfo.COLUMN_SHOW_TEXT+" TEXT,"
					+LockscreenTextInfo.COLUMN_SHOW_WHEREMI_INFO+" TEXT,"
					+LockscreenTextInfo.COLUMN_TEXT_COLOR+" INTEGER"
					+");";
			// text_color is the only INTEGER column besides the ids; every flag column is TEXT.
			db.execSQL(CREATE_LOCKSCREEN_TEXT_INFO_TABLE);
			/*
			 *初始化锁屏文本信息表
			 */
			String defaultText = "星途";
			if (defaultText == null || defaultText.isEmpty()) {
				defaultText = "神自不凡";
			}

			// Seeds the default row each time onCreate runs: text_id 101, the default text, a font
			// under system/fonts, original path 'default' and text color -1; matching values to
			// the column list in order gives show_data_time true, show_text false,
			// any_slide_unlock true, show_carrier_name true, brightness_with_system true and
			// show_wheremi false.
			db.execSQL("INSERT INTO " + LockscreenTextInfo.TABLE_NAME + " ("
					+ LockscreenTextInfo.COLUMN_TEXT_ID + ", "
					+ LockscreenTextInfo.COLUMN_TEXT + ", "
					+ LockscreenTextInfo.COLUMN_FONT_PATH + ", "
					+ LockscreenTextInfo.COLUMN_FONT_ORIGINAL_PATH + ", "
					+ LockscreenTextInfo.COLUMN_TEXT_COLOR + ", "
					+ LockscreenTextInfo.COLUMN_SHOW_DATA_TIME + ", "
					+ LockscreenTextInfo.COLUMN_SHOW_TEXT + ", "
					+ LockscreenTextInfo.COLUMN_ANY_SLIDE_UNLOCK + ", "
					+ LockscreenTextInfo.COLUMN_SHOW_CARRIER_NAME + ", "
					+ LockscreenTextInfo.COLUMN_BRIGHTNESS_WITH_SYSTEM + ", "
					+ LockscreenTextInfo.COLUMN_SHOW_WHEREMI_INFO
					+ ") VALUES (101, '" + defaultText + "', '"
					+ "system/fonts/default-lockscreeninfo.ttf" + "', '"
					+ "default" + "', "
					+ -1 + ", '" + true + "', '" + false + "', '" + true
					+ "', '" + true + "', '" + true + "', '" + false + "');");
			// 创建缓存主题安装记录表
			String CREATE_THEMESCACHE_TABLE = "CREATE TABLE " + ThemesCacheInfo.TABLE_NAME +  " ("
					+ ThemesCacheInfo._ID + " INTEGER PRIMARY KEY,"
					+ ThemesCacheInfo.COLUMN_REMOTEID + " INTEGER,"
					+ ThemesCacheInfo.COLUMN_NAME + " TEXT,"
					+ ThemesCacheInfo.COLUMN_NAME_ENGLISH + " TEXT,"
					+ ThemesCacheInfo.COLUMN_AUTHOR + " TEXT,"
					+ ThemesCacheInfo.COLUMN_INTRO + " TEXT,"
					+ ThemesCacheInfo.COLUMN_VERSION + " TEXT,"
					+ ThemesCacheInfo.COLUMN_FILE_PATH + " TEXT,"
					+ ThemesCacheInfo.COLUMN_THEME_FILE_LENGHT + " INTEGER,"
					+ ThemesCacheInfo.COLUMN_PREV_IMG_PATH + " TEXT,"
					+ ThemesCacheInfo.COLUMN_CHILDPREV_IMG_PATH + " TEXT,"
					+ ThemesCacheInfo.COLUMN_STAR_LEVEL + " TEXT,"
					+ ThemesCacheInfo.COLUMN_DOWNLOAD_TIMES + " INTEGER,"
					+ ThemesCacheInfo.COLUMN_PRICE + " TEXT,"
					+ ThemesCacheInfo.COLUMN_WAREID + " TEXT"
					+ ");";
			// Created last; a new table must be added here and to the drop lists in onUpgrade and
			// onDowngrade, or a rebuild would fail with "table already exists" or keep stale rows.
			db.execSQL(CREATE_THEMESCACHE_TABLE);
		}

		/**
		 * Ignores both version numbers: every table is dropped and rebuilt, so all downloads,
		 * install records and cache rows are lost; IF EXISTS keeps the drop from failing on a
		 * table an older file lacked.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// 删除所有表
			db.execSQL("DROP TABLE IF EXISTS " + Downloads.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + ThemesInfo.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + FontInfo.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + RingInfo.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + LockscreenTextInfo.TABLE_NAME);
			
			db.execSQL("DROP TABLE IF EXISTS " + ThemesCacheInfo.TABLE_NAME);
			
			// Drop order does not matter because no table here references another.
			db.execSQL("DROP TABLE IF EXISTS " + AppInfoCache.TABLE_NAME);
			// 创建数据库表
			onCreate(db);
		}
		
		/**
		 * Mirrors onUpgrade; without this override SQLiteOpenHelper throws on a downgrade instead
		 * of rebuilding.
		 */
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// 删除所有表
			db.execSQL("DROP TABLE IF EXISTS " + Downloads.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + ThemesInfo.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + FontInfo.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + RingInfo.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + LockscreenTextInfo.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + ThemesCacheInfo.TABLE_NAME);
			
			db.execSQL("DROP TABLE IF EXISTS " + AppInfoCache.TABLE_NAME);
			// 创建数据库表
			onCreate(db);
		}
	}

	/**
	 * Leaves mTableName null, so only the overloads that take a table name reach the database.
	 */
	public DownloadDatabase(Context context)
	{
		mOpenHelper = new DatabaseHelper( context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Fixes the table for the table-less overloads; a name that matches no table fails only when a
	 * statement runs.
	 */
	public DownloadDatabase(Context context, String table)
	{
		mTableName = table;
		mOpenHelper = new DatabaseHelper( context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void close()
	{
		// Closes the database the helper opened; cursors from query should be finished with before
		// this.
		mOpenHelper.close();
	}

	public Cursor query(String[] projection,
			String selection, String[] selectionArgs, String sortOrder)
	{
		// Delegates with mTableName; returns null when this instance was built without a table.
		return query(mTableName, projection, selection, selectionArgs, sortOrder);
	}

	/**
	 * Returns null for a null table; otherwise runs a plain SELECT without GROUP BY or HAVING, and
	 * the caller owns the returned cursor and must close it.
	 */
	public Cursor query(String table, String[] projection,
			String selection, String[] selectionArgs, String sortOrder)
	{
		Cursor c = null;
		if(null != table)
		{
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(table);
			// The first call may create or upgrade the file, running onCreate or onUpgrade on the
			// calling thread.
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			c = qb.query( db, projection, selection, selectionArgs, null,
					null, sortOrder);
		}
		return c;
	}

	public long insert(ContentValues initialValues)
	{
		// Delegates with mTableName; gives -1 when no table was set.
		return insert(mTableName, initialValues);
	}

	/**
	 * Returns the new row id, or -1 both for a null table and when SQLiteDatabase.insert reports
	 * an error, so callers cannot tell those cases apart; with a null nullColumnHack an empty
	 * ContentValues also ends in -1.
	 */
	public long insert(String talbe, ContentValues initialValues)
	{
		long ret = -1;
		if(null == talbe)
		{
			return ret;
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		ret = db.insert( talbe, null, initialValues);
		return ret;
	}

	public int delete(String where, String[] whereArgs)
	{
		// Delegates with mTableName; gives -1 when no table was set.
		return delete(mTableName, where, whereArgs);
	}

	/**
	 * Returns the number of rows removed, or -1 for a null table; a null where removes every row
	 * of the table.
	 */
	public int delete(String table, String where, String[] whereArgs)
	{
		if(null == table)
			return -1;
		
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.delete(table, where, whereArgs);
		return count;
	}

	public int update(ContentValues values, String where,
			String[] whereArgs)
	{
		// Delegates with mTableName; gives -1 when no table was set.
		return update(mTableName, values, where, whereArgs);
	}

	/**
	 * Returns the number of rows changed, or -1 for a null table; a null where applies the values
	 * to every row, and an empty ContentValues makes SQLiteDatabase.update throw
	 * IllegalArgumentException.
	 */
	public int update(String table, ContentValues values,
			String where, String[] whereArgs)
	{
		if(null == table)
			return -1;
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.update( table, values, where,
				whereArgs);
		return count;
	}

	public DatabaseHelper getDatabaseHelper()
	{
		// Hands out the shared helper so callers can work on the database directly, outside the
		// null-table checks above.
		return mOpenHelper;
	}
	
	/**
	 * 用于记录之前下载可安装软件的全路径及包名
	 */
	public static final class AppInfoCache implements BaseColumns
	{
		/**
		 * table name of the database
		 */
		public static final String TABLE_NAME = "appInfoCache";
		
		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY
                + "/appInfoCache");
		
		/**
		 * Column names and URIs for the appInfoCache table; keep this path equal to the one inside
		 * CONTENT_URI.
		 */
		private static final String PATH_APPINFO = "/appInfoCache";
		
		public static Uri getContentUri(long id, boolean notify)
	    {
	        // Builds the appInfoCache row URI the same way as the other getContentUri methods.
	        return Uri.parse(SCHEME + AUTHORITY + PATH_APPINFO + "/" + id + "?" + PARAMETER_NOTIFY
	                + "=" + notify);
	    }
		
		/**
		 * 对应数据表中的列
		 */
		public static final String COLUMN_ID = "id";
		/**
		 * COLUMN_ID maps to a TEXT column named id, separate from the INTEGER _ID primary key from
		 * BaseColumns.
		 */
		public static final String COLUM_PKG = "pkg";
		public static final String COLUM_WEIGHT = "weight";
		public static final String COLUM_ICON_URL = "icon_url";
		public static final String COLUM_NAME = "name";
		public static final String COLUM_FILE_URL = "file_url";
		public static final String COLUM_VERCODE = "vercode";
		public static final String COLUM_VERNAME = "vername";
		public static final String COLUM_SIZE = "size";
		public static final String COLUM_ISFREE = "isfree";
		public static final String COLUM_AWARDKEY = "awardkey";
		public static final String COLUM_AWARDVALUE = "awardvalue";
		public static final String COLUM_DATE = "date";
		public static final String COLUM_DOWNLOADS = "downloads";
		public static final String COLUM_TYPE = "type";
		public static final String COLUM_ISZOOKING = "isZooking";
		public static final String COLUM_ADIMAGE = "adimage";
		public static final String COLUM_ADCONTENT = "adcontent";
		public static final String COLUM_ADURL = "adurl";
		public static final String COLUM_TAGS_JSON = "tags_json";
		public static final String COLUM_FLAG = "flag";
		/**
		 * task_id is the last column in the CREATE TABLE; every constant from COLUMN_ID to here
		 * has a column there.
		 */
		public static final String COLUM_TASKID = "task_id";
		
		/**
		 * 非数据库所用
		 */
		public static final String COLUM_SDESC = "sdesc";//短描述
	}
	
	
}
