/*
 * Loads a cursor through the subclass's getCursor and reports the loader's lifecycle to
 * ActivityCallbacks, keyed by the loader id. onLoadData fires when loading starts. onLoadedData
 * fires after a result is delivered, after a load is canceled, or after a reset, so a caller can
 * pair each start with an end.
 */
package com.app.artatel.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

public abstract class ActivityCursorLoader extends SimpleCursorLoader {
    private ActivityCallbacks mCallbacks;
    protected Bundle argument;

    public ActivityCursorLoader(Context context, Bundle argument, ActivityCallbacks mCallbacks) {
        super(context);
        this.argument = argument;
        this.mCallbacks = mCallbacks;
    }


    @Override
    protected void onStartLoading() {
        // The start notice is sent before the superclass begins loading.
        mCallbacks.onLoadData(getId());
        super.onStartLoading();
    }


    @Override
    protected void onForceLoad() {
        super.onForceLoad();
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
    }

    @Override
    public void deliverResult(Cursor data) {
        super.deliverResult(data);
        // The callback runs after the superclass has handed the cursor on, so it sees the result
        // already delivered.
        mCallbacks.onLoadedData(getId());
    }

    @Override
    public void onCanceled(Cursor data) {
        super.onCanceled(data);
        mCallbacks.onLoadedData(getId());
    }

    @Override
    protected void onReset() {
        super.onReset();
        mCallbacks.onLoadedData(getId());
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = getCursor();
        if (cursor != null) {
            // Ensure the cursor window is filled
            cursor.getCount();
        }
        return cursor;
    }


    public abstract Cursor getCursor();
}
