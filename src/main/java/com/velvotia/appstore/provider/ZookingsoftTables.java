package com.velvotia.appstore.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Outer holder with no instance state; every value lives as a static constant in the nested
 * classes.
 */
public class ZookingsoftTables {

    /**
     * Shared by every nested class when building URIs, so changing it changes each CONTENT_URI and
     * every row URI at once.
     */
    public static final String AUTHORITY = "com.velvotia.appstore.provider";

    /**
     * Lockscreen text settings: the text, its color and font paths, plus several show and unlock
     * option columns.
     */
    public static final class LockscreenTextInfo implements BaseColumns {
        private static final String SCHEME = "content://";
        private static final String PATH_LOCKSCREENTEXTINFO = "/lockscreenTextInfo";
        public static final Uri CONTENT_URI = Uri
            .parse(SCHEME + AUTHORITY + PATH_LOCKSCREENTEXTINFO);
        public static final String TABLE_NAME = "lockscreenTextInfo";
        public static final String COLUMN_TEXT_ID = "text_id";
        public static final String COLUMN_TEXT = "text";
        public static final String COLUMN_TEXT_COLOR = "text_color";
        public static final String COLUMN_FONT_PATH = "font_path";
        public static final String COLUMN_FONT_ORIGINAL_PATH = "font_original_path";

        public static final String COLUMN_SHOW_TEXT = "show_text";
        public static final String COLUMN_SHOW_CARRIER_NAME = "show_carrier_name";
        public static final String COLUMN_SHOW_DATA_TIME = "show_data_time";
        public static final String COLUMN_SHOW_WHEREMI_INFO = "show_wheremi";
        public static final String COLUMN_BRIGHTNESS_WITH_SYSTEM = "brightness_with_system";
        public static final String COLUMN_ANY_SLIDE_UNLOCK = "any_slide_unlock";

        /**
         * Private, so the class is never instantiated; the same holds for each nested class.
         */
        private LockscreenTextInfo() {

        }

        public static Uri getContentUri(long id, boolean useNotification) {
            return Uri.parse(SCHEME + AUTHORITY + PATH_LOCKSCREENTEXTINFO + "/" + id + "?"
                    + "notify=" + useNotification);
        }

    }

    /**
     * Ring table: a remote id, display name and file path per entry.
     */
    public static final class RingInfo implements BaseColumns {
        private static final String SCHEME = "content://";
        private static final String PATH_RINGINFO = "/ringInfo";
        public static final Uri CONTENT_URI = Uri
            .parse(SCHEME + AUTHORITY + PATH_RINGINFO);
        public static final String TABLE_NAME = "ringInfo";
        public static final String COLUMN_REMOTEID = "remoteID";
        public static final String COLUMN_RING_NAME = "ring_name";
        public static final String COLUMN_RING_PATH = "ring_path";

        private RingInfo() {

        }

        /**
         * For example getContentUri(3, false) yields .../ringInfo/3?notify=false; negative ids are
         * concatenated as they are, e.g. /ringInfo/-1.
         */
        public static Uri getContentUri(long id, boolean useNotification) {
            return Uri.parse(SCHEME + AUTHORITY + PATH_RINGINFO + "/" + id + "?"
                    + "notify=" + useNotification);
        }

    }

    /**
     * Font table with the same shape as RingInfo: remote id, file path and name.
     */
    public static final class FontInfo implements BaseColumns {
        private static final String SCHEME = "content://";
        private static final String PATH_FONTINFO = "/fontInfo";
        public static final Uri CONTENT_URI = Uri
            .parse(SCHEME + AUTHORITY + PATH_FONTINFO);
        public static final String TABLE_NAME = "fontInfo";
        public static final String COLUMN_REMOTEID = "remoteID";
        public static final String COLUMN_FONT_PATH = "font_path";
        public static final String COLUMN_FONT_NAME = "font_name";

        private FontInfo() {

        }

        public static Uri getContentUri(long id, boolean useNotification) {
            return Uri.parse(SCHEME + AUTHORITY + PATH_FONTINFO + "/" + id + "?"
                    + "notify=" + useNotification);
        }

    }

    /**
     * Theme table with preview image paths, names in two languages, author, version, intro, type
     * and the stored theme file's path and length.
     */
    public static final class ThemesInfo implements BaseColumns {
        private static final String SCHEME = "content://";
        private static final String PATH_THEMESINFO = "/themesInfo";
        public static final Uri CONTENT_URI = Uri
            .parse(SCHEME + AUTHORITY + PATH_THEMESINFO);
        public static final String TABLE_NAME = "themesInfo";
        public static final String COLUMN_REMOTEID = "remoteID";
        public static final String COLUMN_PREV_IMG_PATH = "main_prev_img_path";
        public static final String COLUMN_PREV_ICON = "prev_icon";
        public static final String COLUMN_PREV_ICON_SMALL = "prev_icon_small";
        public static final String COLUMN_PREV_POSTFIX = "prev_postfix";
        public static final String COLUMN_PREV_CONTACT = "prev_contact";
        public static final String COLUMN_PREV_NUM = "prev_num";
        public static final String COLUMN_PREV_MMS = "prev_mms";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_NAME_ENGLISH = "name_english";
        public static final String COLUMN_AUTHOR = "author";
        /**
         * Two version columns exist side by side: COLUMN_VERSION_OLDER maps to column "version"
         * and COLUMN_VERSION_NEW to "themeVersion", so the Java name and the column name differ.
         */
        public static final String COLUMN_VERSION_OLDER = "version";
        public static final String COLUMN_VERSION_NEW = "themeVersion";
        public static final String COLUMN_INTRO = "intro";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_THEME_TYPE = "theme_type";

        public static final String COLUMN_FILE_PATH = "theme_file_path";
        public static final String COLUMN_THEME_FILE_LENGHT = "theme_file_length";

        private ThemesInfo() {

        }

        public static Uri getContentUri(long id, boolean useNotification) {
            return Uri.parse(SCHEME + AUTHORITY + PATH_THEMESINFO + "/" + id + "?"
                    + "notify=" + useNotification);
        }

    }

    /**
     * Download records: source URL, target file path and size, downloaded size, status, an
     * http_request column, an install flag and an appinfo column.
     */
    public static final class Downloads implements BaseColumns {
        private static final String SCHEME = "content://";
        private static final String PATH_DOWNLOADS = "/downloads";
        public static final Uri CONTENT_URI = Uri
            .parse(SCHEME + AUTHORITY + PATH_DOWNLOADS);
        public static final String TABLE_NAME = "downloads";

        public static final String COLUMN_APPINFO = "appinfo";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_FROMURL = "from_url";
        public static final String COLUMN_FILE_ID = "file_id";
        public static final String COLUMN_FILE_PATH = "file_path";
        public static final String COLUMN_FILE_SIZE = "file_size";
        public static final String COLUMN_DOWNLOAD_STATUS = "status";
        public static final String COLUMN_DOWNLOADED = "downloaded_size";
        public static final String COLUMN_HTTP_REQUEST = "http_request";
        public static final String COLUMN_ISINSTALL = "is_install";

        private Downloads() {

        }

        public static Uri getContentUri(long id, boolean useNotification) {
            return Uri.parse(SCHEME + AUTHORITY + PATH_DOWNLOADS + "/" + id + "?"
                    + "notify=" + useNotification);
        }

    }
    
    /**
     * Cache table reusing several ThemesInfo column names (remoteID, name, author, version, intro,
     * file path and length) and adding store fields such as ware id, price, star level and
     * download count.
     */
    public static final class ThemesCacheInfo implements BaseColumns {
        private static final String SCHEME = "content://";
        private static final String PATH_THEMESCACHEINFO = "/themesCacheInfo";
        public static final Uri CONTENT_URI = Uri
            .parse(SCHEME + AUTHORITY + PATH_THEMESCACHEINFO);
        public static final String TABLE_NAME = "themesCacheInfo";
        public static final String COLUMN_REMOTEID = "remoteID";
        public static final String COLUMN_PREV_IMG_PATH = "main_prev_img_path";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_NAME_ENGLISH = "name_english";
        public static final String COLUMN_AUTHOR = "author";
        public static final String COLUMN_VERSION = "version";
        public static final String COLUMN_INTRO = "intro";
        public static final String COLUMN_FILE_PATH = "theme_file_path";
        public static final String COLUMN_THEME_FILE_LENGHT = "theme_file_length";

        public static final String COLUMN_WAREID = "ware_id";
        public static final String COLUMN_CHILDPREV_IMG_PATH = "child_prev_img_paths";
        public static final String COLUMN_PRICE = "price";
        public static final String COLUMN_STAR_LEVEL = "star_level";
        public static final String COLUMN_DOWNLOAD_TIMES = "download_times";

        private ThemesCacheInfo() {

        }

        public static Uri getContentUri(long id, boolean useNotification) {
            return Uri.parse(SCHEME + AUTHORITY + PATH_THEMESCACHEINFO + "/" + id + "?"
                    + "notify=" + useNotification);
        }

    }

}
