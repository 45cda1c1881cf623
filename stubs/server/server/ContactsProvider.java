// Part of the stand-ins for the app's servers and providers (stubs/server, tests and the start only).
package server;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Android's contacts provider (authority com.android.contacts), which Robolectric
 * lacks: the phone's address book as rows of a name and a number. It answers the queries the app
 * makes on ContactsContract.CommonDataKinds.Phone: the whole list (CONTENT_URI), one picked row
 * (CONTENT_URI/&lt;id&gt;, as the contact picker hands back), the selection "display_name LIKE ?",
 * and a sort order by display_name, optionally followed by "LIMIT offset, count". A projection of
 * null gives every column (_id, display_name, data1).
 *
 * <p>A test fills it with {@link #add} and registers it with {@link #install()}.
 */
public class ContactsProvider extends ContentProvider {

    private static final String[] COLUMNS = {
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER};
    private static final Pattern LIMIT = Pattern.compile("(?i)LIMIT\\s+(\\d+)\\s*(?:,\\s*(\\d+))?");

    private static final List<Object[]> rows = new ArrayList<>();

    /**
     * Registers the provider for the contacts authority in the running Robolectric test.
     */
    public static ContactsProvider install() {
        return Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /**
     * Adds a contact to the address book and returns the uri the contact picker would hand back.
     */
    public static synchronized Uri add(String name, String number) {
        long id = rows.size() + 1;
        rows.add(new Object[]{id, name, number});
        return ContentUris.withAppendedId(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, id);
    }

    public static synchronized void clear() {
        rows.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> found = new ArrayList<>();
        synchronized (ContactsProvider.class) {
            String last = uri.getLastPathSegment();
            for (Object[] row : rows) {
                if (last != null && last.matches("\\d+") && !String.valueOf(row[0]).equals(last)) {
                    continue;
                }
                if (selection != null && selection.contains("LIKE") && selectionArgs != null && selectionArgs.length > 0) {
                    String wanted = selectionArgs[0].replace("%", "").toLowerCase(Locale.ENGLISH);
                    String name = row[1] == null ? "" : ((String) row[1]).toLowerCase(Locale.ENGLISH);
                    if (!name.contains(wanted)) {
                        continue;
                    }
                }
                found.add(row);
            }
        }
        if (sortOrder != null && sortOrder.contains(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
            Collections.sort(found, (a, b) -> String.valueOf(a[1]).compareToIgnoreCase(String.valueOf(b[1])));
        }
        if (sortOrder != null) {
            Matcher m = LIMIT.matcher(sortOrder);
            if (m.find()) {
                int offset = m.group(2) == null ? 0 : Integer.parseInt(m.group(1));
                int count = Integer.parseInt(m.group(2) == null ? m.group(1) : m.group(2));
                found = new ArrayList<>(found.subList(Math.min(offset, found.size()), Math.min(offset + count, found.size())));
            }
        }
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                for (int j = 0; j < COLUMNS.length; j++) {
                    if (COLUMNS[j].equals(columns[i])) {
                        values[i] = row[j];
                    }
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
