// Stand-in for LitePal 1.x (org.litepal.tablemanager.Connector): opens the app's SQLite database
// ("litepal.db" in the app's database folder). Tables are made by DataSupport when a model is first used.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

public class Connector {
    private static SQLiteDatabase db;
    private static Context owner;

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (db == null || !db.isOpen() || owner != context) {
            if (db != null && db.isOpen()) db.close();
            db = context.openOrCreateDatabase("litepal.db", 0, null);
            owner = context;
        }
        return db;
    }
}
