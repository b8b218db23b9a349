// Stand-in for the device's contacts and call-log providers (authorities com.android.contacts and
// call_log), which a Robolectric run lacks. It keeps what is inserted in an in-memory SQLite
// database and answers the queries the app makes: Contacts.CONTENT_URI, Phone.CONTENT_URI (and a
// picked phone row), PhoneLookup.CONTENT_FILTER_URI/<number> and CallLog.Calls.CONTENT_URI.
// Register it with Robolectric.setupContentProvider(DeviceProvider.class, authority).
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

public class DeviceProvider extends ContentProvider {
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE contacts(_id INTEGER PRIMARY KEY, display_name TEXT)");
        database.execSQL("CREATE TABLE phones(_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT)");
        database.execSQL("CREATE TABLE calls(_id INTEGER PRIMARY KEY, name TEXT, number TEXT,"
                + " type INTEGER, date INTEGER, duration INTEGER)");
        database.execSQL("CREATE VIEW contacts_view AS SELECT _id, display_name, EXISTS(SELECT 1"
                + " FROM phones WHERE contact_id = contacts._id) AS has_phone_number FROM contacts");
        database.execSQL("CREATE VIEW phones_view AS SELECT phones._id, contact_id, data1,"
                + " display_name FROM phones JOIN contacts ON contacts._id = contact_id");
        return true;
    }

    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals("calls")) {
            return "calls";
        }
        if (path.get(0).equals("contacts")) {
            return "contacts";
        }
        return "phones";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, database.insert(table(uri), null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        List<String> path = uri.getPathSegments();
        String order = sortOrder == null || sortOrder.isEmpty() ? null : sortOrder;
        switch (path.get(0)) {
            case "calls":
                return database.query("calls", projection, selection, selectionArgs, null, null, order);
            case "contacts":
                if (path.size() > 1) {
                    return null; // no contact photos on this device
                }
                return database.query("contacts_view", projection, selection, selectionArgs, null, null, order);
            case "phone_lookup":
                // Matches the stored number exactly and ignores the projection, whereas the real
                // PhoneLookup matches across number formatting.
                return database.rawQuery("SELECT display_name, contact_id AS _id FROM phones_view"
                    + " WHERE data1 = ?", new String[] {path.get(1)});
            default:
                if (path.size() > 2) {
                    // The caller's selection is replaced, not combined with the id as the real
                    // provider does.
                    selection = "_id = ?";
                    selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                }
                return database.query("phones_view", projection, selection, selectionArgs, null, null, order);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Always null here; the real providers return each URI's MIME type.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting a contact leaves its phone rows; the real provider deletes a contact's data
        // with it.
        return database.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.update(table(uri), values, selection, selectionArgs);
    }
}
