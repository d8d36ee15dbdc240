/*
 * Wraps LocalBroadcastManager so that one typed value travels in an intent under the DATA key.
 * broadcast packs a Parcelable or Serializable value, and the subclass receives it already cast to
 * T. The two-argument constructor registers the receiver for one action, and unregister removes it
 * using the context stored there.
 */
package com.app.artatel.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import java.io.Serializable;

public abstract class SimpleReceiver<T> extends BroadcastReceiver {
    private static String DATA = "DATA";
    protected Context ctx;

    public SimpleReceiver() {
    }

    public SimpleReceiver(Context c, String action) {
        ctx = c;
        LocalBroadcastManager.getInstance(c).
                registerReceiver(this, new IntentFilter(action));
    }

    public abstract void onReceive(T data);

    public void unregister() {
        LocalBroadcastManager.getInstance(ctx).
                unregisterReceiver(this);
    }

    /**
     * Parcelable is tried first, then Serializable; if neither is present, the subclass is not
     * called. The cast is unchecked, so a wrong type only fails where the subclass uses the value.
     */
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Parcelable par = bundle.getParcelable(DATA);
        if (par != null) {
            onReceive((T) par); // unchecked cast
        } else {
            Serializable ser = bundle.getSerializable(DATA);
            if (ser != null) {
                onReceive((T) ser);  // unchecked cast
            }
        }
    }

    /**
     * Returns false without sending when the value is neither Parcelable nor Serializable;
     * otherwise returns whether sendBroadcast found any receiver.
     */
    public static <A> boolean broadcast(Context c, String action, A data) {
        Bundle b = new Bundle();
        if (data instanceof Parcelable) {
            b.putParcelable(DATA, (Parcelable) data);
        } else if (data instanceof Serializable) {
            b.putSerializable(DATA, (Serializable) data);
        } else {
            return false;
        }
        Intent i = new Intent(action);
        i.putExtras(b);

        return LocalBroadcastManager.getInstance(c).sendBroadcast(i);
    }

}
