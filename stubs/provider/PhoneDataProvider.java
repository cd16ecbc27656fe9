package provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

/**
 * Stand-in for the phone's call log and contacts providers, which Robolectric does not have. Rows
 * are kept in an in-memory SQLite database. Registered under the authority "call_log" it keeps
 * calls (number, type, date, duration) and answers queries on content://call_log/calls with the
 * caller's selection; under "com.android.contacts" it keeps contacts' numbers with their
 * display_name and answers content://com.android.contacts/phone_lookup/<number> by that number
 * and the caller's selection.
 */
public class PhoneDataProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, date INTEGER, duration INTEGER)");
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, number TEXT, display_name TEXT)");
        return true;
    }

    private static boolean isCallLog(Uri uri) {
        return CallLog.AUTHORITY.equals(uri.getAuthority());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (isCallLog(uri)) {
            return db.query("calls", projection, selection, selectionArgs, null, null, sortOrder);
        }
        // A phone lookup: the number is the last path segment, and the caller's selection narrows
        // it further. Its arguments must match its placeholders, or SQLite refuses the query.
        String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
        args[0] = uri.getLastPathSegment();
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        return db.query("contacts", projection, "number = ?" + (selection == null ? "" : " AND (" + selection + ")"), args, null, null, null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(isCallLog(uri) ? "calls" : "contacts", null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
