/*
 * Serves a fixed contact list to content queries under Robolectric. put replaces the shared static
 * rows, registers this provider under the contacts authority and notifies observers of the Data
 * URI so they re-query. query then turns those rows into a cursor shaped by the caller's
 * projection. Inserts, updates and deletes change nothing.
 */
package testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The phone's address book under Robolectric: a provider for ContactsContract's authority holding the rows the start or a test puts in. */
public class AddressBook extends ContentProvider {
    static final List<Object[]> ROWS = new ArrayList<>(); // contact_id, display_name, number

    /** Registers the provider with these contacts (name, number pairs) and tells the observers. */
    public static void put(String... nameNumber) {
        ROWS.clear();
        // Ids count pairs from 1, so put("Ann", "555", "Bo", "777") stores rows ("1", Ann, 555)
        // and ("2", Bo, 777); the arguments must come in pairs.
        for (int i = 0; i < nameNumber.length; i += 2) ROWS.add(new Object[]{String.valueOf(i / 2 + 1), nameNumber[i], nameNumber[i + 1]});
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Driver.app().getContentResolver().notifyChange(ContactsContract.Data.CONTENT_URI, null);
    }

    @Override
    public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // The caller must pass a projection, since it sets both the columns and each row's width.
        MatrixCursor c = new MatrixCursor(projection);
        for (Object[] row : ROWS) {
            Object[] out = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String col = projection[i];
                // Selection, arguments and sort order are ignored, so every stored row comes back;
                // a "version" column reads 1 and any other unknown column reads null.
                out[i] = col.equals(ContactsContract.Data.CONTACT_ID) ? row[0] : col.equals(ContactsContract.Data.DISPLAY_NAME) ? row[1]
                        : col.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? row[2] : col.equals("version") ? 1 : null;
            }
            c.addRow(out);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) { return null; }

    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override
    public int delete(Uri uri, String s, String[] a) { return 0; }

    @Override
    public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
