/*
 * Two kinds of background work share one thread pool. asyncLoadContact queues one task per contact
 * id that reads the contact's phone numbers and email addresses from the contacts provider into a
 * ContactEx, and getContact blocks until that task's result is ready. DisplayImage shows a
 * placeholder at once, records which uri the view now wants, decodes the photo off the main thread
 * and posts it back through Util.mainThread. The posted photo is applied only if the view still
 * wants that uri. Loaded contacts stay cached for the loader's lifetime, because nothing removes
 * entries from the map.
 */
package com.app.artatel.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.widget.ImageView;

import com.app.artatel.R;
import com.app.artatel.Util;
import com.app.artatel.model.ContactEx;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Loads contact details and photos in the background, once per contact id.
 */
public class ContactLoader {
    /**
     * Static, so every ContactLoader shares one pool; the pool grows as needed, reuses idle
     * threads and lets long-idle threads end.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final Context context;
    /**
     * Keyed by contact id; the Future is stored before it runs, so a later request for the same id
     * reuses the first task.
     */
    private final ConcurrentHashMap<String, Future<ContactEx>> contacts = new ConcurrentHashMap<String, Future<ContactEx>>();
    // the uri each image view should show now; a photo that arrives for an older uri is dropped
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public ContactLoader(Context context) {
        this.context = context;
    }

    public void asyncLoadContact(final String id, final String name) {
        FutureTask<ContactEx> task = new FutureTask<ContactEx>(new Callable<ContactEx>() {
            @Override
            public ContactEx call() {
                ContactEx contact = new ContactEx(id, name);
                // Phones are read before emails, and each value is added in cursor order; addPhone
                // decides about repeats, and the rules test shows that a repeated number is
                // skipped.
                for (String phone : read(Phone.CONTENT_URI, Phone.NUMBER, Phone.CONTACT_ID, id)) {
                    contact.addPhone(phone);
                }
                for (String email : read(Email.CONTENT_URI, Email.ADDRESS, Email.CONTACT_ID, id)) {
                    contact.addEmail(email);
                }
                return contact;
            }
        });
        // putIfAbsent makes the check and the insert one atomic step: when two calls race for an
        // id, only the winner's task runs and the other task is dropped unstarted, so each id is
        // read at most once.
        if (contacts.putIfAbsent(id, task) == null) {
            executor.execute(task);
        }
    }

    /** The column's values in the rows of this contact. */
    private List<String> read(Uri uri, String column, String idColumn, String id) {
        // Selects one column with the id bound as an argument, for example Phone.NUMBER where
        // Phone.CONTACT_ID = ?. An exception thrown in here ends up in the FutureTask, so
        // getContact returns null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, idColumn + " = ?",
                new String[]{id}, null);
        List<String> values = new ArrayList<String>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    /**
     * Waits for a load still running; null when the contact was never asked for or its load
     * failed.
     */
    public ContactEx getContact(String id) {
        Future<ContactEx> task = contacts.get(id);
        if (task == null) {
            return null;
        }
        try {
            // Blocks the caller until the task finishes, so a call on the main thread waits for
            // the provider queries.
            return task.get();
        } catch (Exception e) {
            // Catches both an interruption and the ExecutionException that wraps a failure in
            // call(), and returns null for either.
            return null;
        }
    }

    public void DisplayImage(final String uri, final ImageView imageView) {
        // The placeholder is set at once, so a recycled row does not keep the previous contact's
        // photo while the new one loads.
        imageView.setImageResource(R.drawable.ic_default_profil_pict);
        // Overwrites the entry for a reused view, so the photo from the older request fails the
        // check below; the WeakHashMap lets views that are no longer used be collected.
        imageViews.put(imageView, uri);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                InputStream in = Contacts.openContactPhotoInputStream(context.getContentResolver(),
                        Uri.parse(uri));
                // If there is no photo stream, or the bytes do not decode, the placeholder stays.
                final Bitmap photo = in == null ? null : BitmapFactory.decodeStream(in);
                if (photo == null) {
                    return;
                }
                Util.mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread, the only place where the ImageView is touched.
                        if (uri.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(photo);
                        }
                    }
                });
            }
        });
    }
}
