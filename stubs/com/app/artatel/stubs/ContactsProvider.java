/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), for Robolectric
 * runs only: an in-memory SQLite database that answers the queries the app sends, as they come.
 * It is filled through addContact.
 */
package com.app.artatel.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactsProvider extends ContentProvider {
    private static final int CONTACTS = 0, PHOTO = 1, PHONES = 2, EMAILS = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", PHOTO);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/emails", EMAILS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // This table has only these four columns, so a projection that names any other Contacts
        // column fails here, while the platform's provider would serve it.
        db.execSQL("create table contacts (_id integer primary key, display_name text,"
                + " in_visible_group integer, has_phone_number integer)");
        db.execSQL("create table photos (contact_id integer, data15 blob)");
        db.execSQL("create table phones (contact_id integer, data1 text)");
        db.execSQL("create table emails (contact_id integer, data1 text)");
        return true;
    }

    public long addContact(String name, boolean visible, byte[] photo, String[] phones, String[] emails) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("in_visible_group", visible ? 1 : 0);
        values.put("has_phone_number", phones.length > 0 ? 1 : 0);
        long id = db.insert("contacts", null, values);
        if (photo != null) {
            values = new ContentValues();
            values.put("contact_id", id);
            values.put("data15", photo);
            db.insert("photos", null, values);
        }
        addData("phones", id, phones);
        addData("emails", id, emails);
        return id;
    }

    private void addData(String table, long id, String[] items) {
        for (String item : items) {
            ContentValues values = new ContentValues();
            values.put("contact_id", id);
            values.put("data1", item);
            db.insert(table, null, values);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
            case PHONES:
            case EMAILS:
                // each of these is kept in the table named by the uri's last segment
                return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
            case PHOTO:
                return db.query("photos", projection, "contact_id = ?",
                        new String[]{uri.getPathSegments().get(1)}, null, null, null);
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every uri, whereas the platform's contacts provider answers with the MIME
        // type of contacts, phones and emails.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
