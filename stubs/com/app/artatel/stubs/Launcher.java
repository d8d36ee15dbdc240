/*
 * The app's start for this machine, not part of the app: in Robolectric it registers the contacts
 * stand-in, fills it from stubs/contacts.txt, starts MainActivity, lets the loads finish and prints
 * each row that the contact list shows. Run it with the README's start command.
 */
package com.app.artatel.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.artatel.MainActivity;
import com.app.artatel.R;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        final ListView list = showList(startApp());
        // photos arrive from a background thread; give them a moment
        waitFor(() -> false, 40);
        System.out.println("Contacts shown:");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.title)).getText() + " ["
                    + (hasPhoto((ImageView) row.findViewById(R.id.image)) ? "photo" : "default picture") + "]");
        }
    }

    /** Fills the contacts stand-in from stubs/contacts.txt and starts the launcher activity. */
    public static MainActivity startApp() throws Exception {
        ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        for (String line : Files.readAllLines(new File("stubs/contacts.txt").toPath())) {
            if (line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            byte[] photo = f[4].isEmpty() ? null : Files.readAllBytes(new File("stubs", f[4]).toPath());
            contacts.addContact(f[0], f[1].equals("1"), photo, split(f[2]), split(f[3]));
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The activity's contact list, once its first load has been delivered and laid out. */
    public static ListView showList(MainActivity activity) throws Exception {
        final ListFragment fragment = (ListFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        waitFor(() -> fragment.getListView().getChildCount() > 0, 200);
        return fragment.getListView();
    }

    public static boolean hasPhoto(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ic_default_profil_pict;
    }

    /** Runs the main looper until the condition holds, at most rounds times 25 ms. */
    public static void waitFor(Callable<Boolean> condition, int rounds) throws Exception {
        for (int i = 0; i < rounds && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String[] split(String field) {
        return field.isEmpty() ? new String[0] : field.split(",");
    }
}
