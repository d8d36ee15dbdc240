/*
 * Binds contact rows from the platform contacts provider to a list layout, with each display name
 * in a text view and each contact's photo in an image view. Rows come either from the filter query
 * provider, which writes typed text into the shared filter bundle, or from the loader returned by
 * getLoader, which reads filter and paging keys from its arguments. Both queries keep only visible
 * contacts that have a phone number and sort by display name ascending. Both append a LIMIT clause
 * to the sort order, which defaults to the first five rows.
 */
package com.app.artatel.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.artatel.R;
import com.app.artatel.model.ContactEx;

public class SimpleContactsAdapter extends SimpleCursorAdapter {
    /**
     * Column 0 is the display name column, chosen by platform version, and column 1 is the contact
     * id; the queries and the string converter use FROM_COLUMNS[0] for the name.
     */
    @SuppressLint("InlinedApi") private static final String[] FROM_COLUMNS = new String[]{
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    ? Contacts.DISPLAY_NAME_PRIMARY : Contacts.DISPLAY_NAME, Contacts._ID
    };

    /**
     * Pairs with FROM_COLUMNS by position: the name goes to R.id.title and the id to R.id.image.
     */
    private static final int[] TO_IDS = {
            R.id.title,R.id.image
    };

    private final ContactLoader contactLoader;

    private final Context context;
    private final Bundle filter;

    protected boolean filter_changed;

    public SimpleContactsAdapter(Context context, int layout, Bundle filter) {
        super(context, layout, null, FROM_COLUMNS, TO_IDS, 0);
        contactLoader = new ContactLoader(context);
        this.context = context;
        this.filter = filter;
        init();
    }

    /**
     * Reads the id column of the row at position and passes it to contactLoader; position must
     * fall within the current cursor.
     */
    public ContactEx getContact(int position) {
        Cursor cursor = (Cursor) getItem(position);
        String cid = cursor.getString(cursor.getColumnIndex(Contacts._ID));
        return contactLoader.getContact(cid);
    }

    public boolean isFilterChanged() {
        return filter_changed;
    }

    public void setFilterChanged(boolean filter_changed) {
        this.filter_changed = filter_changed;
    }

    private void init() {
        setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                          @Override

                          public boolean setViewValue(View v, Cursor cursor, int colIndex) {
                              boolean supported = true;
                              // For the id column, a background load of the contact is started
                              // with its id and name before the view is bound.
                              if (colIndex == cursor.getColumnIndexOrThrow(Contacts._ID)) {
                                  contactLoader.asyncLoadContact(cursor.getString(colIndex),
                                          cursor.getString(cursor
                                                  .getColumnIndex(FROM_COLUMNS[0])));
                              }

                              String value = cursor.getString(colIndex);
                              if (value == null) {
                                  value = "";
                              }

                              if (v instanceof TextView) {
                                  ((TextView) v).setText(value);
                              } else if (v instanceof ImageView) {
                                  ImageView img = (ImageView) v;
                                  // The id is appended to the contacts content URI; for example,
                                  // id 42 gives a URI ending in "/42". The column value must be a
                                  // numeric id.
                                  contactLoader.DisplayImage(ContentUris.withAppendedId(
                                          Contacts.CONTENT_URI, Long.parseLong(value)).toString(), img);
                              } else {
                                  supported = false;
                              }
                              // Returning false lets SimpleCursorAdapter fall back to its default
                              // binding for view types not handled here.
                              return supported;
                          }
                      }
        );

        setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            public CharSequence convertToString(Cursor cursor) {
                final int columnIndex = cursor.getColumnIndexOrThrow(FROM_COLUMNS[0]);
                return cursor.getString(columnIndex);
            }
        });

        setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {

                // An empty constraint stores a null filter in the bundle, but the query below
                // still runs with the pattern "%%", which matches every name.
                if (constraint.length() < 1)
                    filter.putString("filter", null);
                else {
                    constraint = constraint.toString().toLowerCase();
                    filter.putString("filter", constraint.toString());
                }

                // Marks that the shared bundle changed, so the owner can check and clear the flag
                // through isFilterChanged and setFilterChanged.
                filter_changed = true;

                String limit = " limit 0,5";
                if (filter.containsKey("LIMIT_SKIP")) {
                    // Example: LIMIT_SKIP 10 and LIMIT_COUNT 5 give " limit 10,5" after "asc". If
                    // LIMIT_COUNT is absent, Bundle.getInt yields 0.
                    limit = " limit " + filter.getInt("LIMIT_SKIP") + ","
                            + filter.getInt("LIMIT_COUNT");
                }
                return context.getContentResolver().query(Contacts.CONTENT_URI, FROM_COLUMNS,
                        " lower(" + FROM_COLUMNS[0]
                                + ") like ? and " + Contacts.IN_VISIBLE_GROUP + " = ? and " + Contacts.HAS_PHONE_NUMBER + " = ?",
                        new String[]{
                                "%" + constraint + "%","1","1"
                        },
                        FROM_COLUMNS[0] + " asc" + limit
                );


            }
        });


    }

    public Loader<Cursor> getLoader(Bundle args, ActivityCallbacks callback) {
        return new ActivityCursorLoader(context, args,callback) {
            @Override
            public Cursor getCursor() {
                ContentResolver cr = context.getContentResolver();
                String limit = " limit 0,5";
                if (argument != null && argument.containsKey("LIMIT_SKIP")) {
                    limit = " limit " + argument.getInt("LIMIT_SKIP") + "," + argument.getInt("LIMIT_COUNT");
                }

                String sort = FROM_COLUMNS[0] + " asc" + limit;

                String whereClause = null;
                String[] whereArgs = null;

                // With a filter, the name column is lowercased so the match ignores case; runQuery
                // stores the filter already lowercased.
                if (argument != null && argument.getString("filter") != null) {
                    whereClause = " lower(" + FROM_COLUMNS[0]
                            + ") like ? and " + Contacts.IN_VISIBLE_GROUP + " = ? and " + Contacts.HAS_PHONE_NUMBER + " = ?";
                    whereArgs = new String[]{
                            "%" + argument.getString("filter") + "%","1","1"
                    };
                }else{
                    whereClause = " " + Contacts.IN_VISIBLE_GROUP + " = ? and " + Contacts.HAS_PHONE_NUMBER + " = ?";
                    whereArgs = new String[]{"1","1"};
                }

                // A null projection returns every column, unlike the filter query, which returns
                // only FROM_COLUMNS.
                return cr.query(Contacts.CONTENT_URI, null, whereClause,whereArgs,sort);
            }
        };
    }


}
