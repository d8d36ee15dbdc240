/*
 * Robolectric tests that start the activity through the Launcher helper and check the list screen
 * from end to end: which contacts the first page shows and in what order, how typing narrows the
 * list, and which dialogs and intents follow a click on a contact.
 */
package com.app.artatel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.artatel.stubs.Launcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The row titles expected on the first page, in order; the filter test also waits for exactly
	 * five rows after its text is cleared.
	 */
	private static final List<String> FIRST_PAGE = Arrays.asList("Alia Putri", "Bagus Pratama", "Citra Lestari", "Dimas Saputra", "Eka Wulandari");

	@Test
	public void showsAPageOfVisibleContactsWithAPhoneByNameWithTheirPhotos() throws Exception {
		ListView list = Launcher.showList(Launcher.startApp());
		assertEquals(FIRST_PAGE, titles(list));
		final ImageView photo = (ImageView) list.getChildAt(1).findViewById(R.id.image);
		// Photos arrive from background threads, so the test waits for row 1's photo before
		// asserting; row 0 is expected to have none.
		Launcher.waitFor(() -> Launcher.hasPhoto(photo), 200);
		assertTrue(Launcher.hasPhoto(photo));
		assertFalse(Launcher.hasPhoto((ImageView) list.getChildAt(0).findViewById(R.id.image)));
	}

	@Test
	public void typingNarrowsTheListAndClearingShowsTheFirstPage() throws Exception {
		final ListView list = Launcher.showList(Launcher.startApp());
		// "al" is expected to match in any case and anywhere in the name: the "Al" in "Alia Putri"
		// and the "al" in "Fajar Halim"; filtering is asynchronous, hence the wait for two rows.
		list.setFilterText("al");
		Launcher.waitFor(() -> list.getChildCount() == 2, 200);
		assertEquals(Arrays.asList("Alia Putri", "Fajar Halim"), titles(list));
		list.clearTextFilter();
		Launcher.waitFor(() -> list.getChildCount() == 5, 200);
		assertEquals(FIRST_PAGE, titles(list));
	}

	@Test
	public void pickingAContactOffersItsNumbersThenSmsCallOrEmail() throws Exception {
		MainActivity activity = Launcher.startApp();
		ListView list = Launcher.showList(activity);
		// Row 0 has two numbers, so a chooser lists them first; picking the second opens the
		// action dialog titled "Silahkan Pilih".
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertArrayEquals(new CharSequence[]{"0812-3456-7890", "+62 813 1111 2222"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Silahkan Pilih", shadowOf(choice).getTitle().toString());

		// In that dialog item 1 sends an SMS, item 2 places a call and item 0 writes an email,
		// each using the chosen number as it is written.
		shadowOf(choice).clickOnItem(1);
		Intent sms = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("smsto:+62 813 1111 2222", sms.getDataString());
		shadowOf(choice).clickOnItem(2);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+62 813 1111 2222", call.getDataString());
		shadowOf(choice).clickOnItem(0);
		Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The email subject holds the number with digits only and the country code: "+62 813 1111
		// 2222" becomes "6281311112222".
		assertEquals("mailto:callback@mail.example", email.getDataString());
		assertEquals("6281311112222", email.getStringExtra(Intent.EXTRA_SUBJECT));

		// Row 1 has one number, so no number chooser appears; the contact goes straight to a
		// confirm dialog, and confirming opens a list whose second row reads "sms:" plus that
		// number.
		list.performItemClick(list.getChildAt(1), 1, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Kirim contact untuk nomor 0856-7777-8888", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("sms:0856-7777-8888", ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter().getView(1, null, list).findViewById(R.id.title)).getText().toString());
	}

	/**
	 * Reads only the rows laid out as children of the list, not every item in the adapter.
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for(int i = 0; i < list.getChildCount(); i++)
			titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
		return titles;
	}
}
