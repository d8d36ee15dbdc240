/*
 * Robolectric test of SimpleReceiver on one action. A subclass built with a context and the action
 * gets a Serializable and a Parcelable payload once the main looper runs. broadcast returns false
 * for a payload of neither kind, and it returns false again after unregister.
 */
package com.app.artatel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimpleReceiverTest {

    @Test
    public void serializableAndParcelableReachARegisteredReceiverUntilUnregistered() {
        Context ctx = RuntimeEnvironment.getApplication();
        final List<Object> received = new ArrayList<Object>();
        // Building the receiver is the only registration the test does; no separate register call
        // comes before the broadcasts.
        SimpleReceiver<Object> receiver = new SimpleReceiver<Object>(ctx, "test.ACTION") {
            @Override
            public void onReceive(Object data) {
                received.add(data);
            }
        };
        Bundle parcelable = new Bundle();
        parcelable.putString("name", "Alia");

        assertTrue(SimpleReceiver.broadcast(ctx, "test.ACTION", "serializable"));
        assertTrue(SimpleReceiver.broadcast(ctx, "test.ACTION", parcelable));
        // A plain Object is neither Serializable nor Parcelable, so broadcast returns false and
        // the list receives nothing more.
        assertFalse(SimpleReceiver.broadcast(ctx, "test.ACTION", new Object()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, received.size());
        assertEquals("serializable", received.get(0));
        assertEquals("Alia", ((Bundle) received.get(1)).getString("name"));

        receiver.unregister();
        // After unregister, broadcasting on the same action returns false.
        assertFalse(SimpleReceiver.broadcast(ctx, "test.ACTION", "serializable"));
    }
}
