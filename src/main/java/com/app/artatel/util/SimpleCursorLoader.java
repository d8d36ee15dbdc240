/*
 * Follows the AsyncTaskLoader life cycle. A start delivers any cached cursor at once and loads
 * again when there is none or the content has changed. A stop cancels a running load, and a reset
 * closes the cached cursor and forgets it.
 */
package com.app.artatel.util;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loader that keeps the last cursor it delivered and closes the ones it no longer needs;
 * subclasses supply loadInBackground.
 */
public abstract class SimpleCursorLoader extends AsyncTaskLoader<Cursor> {
    private Cursor mCursor;

    public SimpleCursorLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(Cursor cursor) {
        // A result that arrives after a reset has no one to take it, so it is closed here.
        if (isReset()) {
            close(cursor);
            return;
        }
        Cursor oldCursor = mCursor;
        mCursor = cursor;
        if (isStarted()) {
            super.deliverResult(cursor);
        }
        // The replaced cursor is closed only after the new one has been delivered, so the consumer
        // never holds a closed cursor; when onStartLoading delivers the same cursor again, it
        // stays open.
        if (oldCursor != cursor) {
            close(oldCursor);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mCursor != null) {
            deliverResult(mCursor);
        }
        if (takeContentChanged() || mCursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor cursor) {
        close(cursor);
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        close(mCursor);
        mCursor = null;
    }

    private static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
