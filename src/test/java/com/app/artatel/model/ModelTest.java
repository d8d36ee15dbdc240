/*
 * Robolectric tests of Model.getAdapter against a bare activity. They check that a row binds the
 * title and the placeholder photo, that a contact row sends its number by SMS after a
 * confirmation, that an infinite adapter wraps positions, and that a recycled row shows a
 * description again after an earlier row hid it.
 */
package com.app.artatel.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.artatel.ListConnector;
import com.app.artatel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
	/**
	 * JUnit creates a new test instance for each method, so each test gets its own activity; the
	 * ListView serves only as the parent passed to getView.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final ListView parent = new ListView(activity);

	@Test
	public void adapterShowsContactsAndAClickSendsTheNumber() {
		ListConnector<Contact> contacts = new ListConnector<Contact>();
		contacts.add(new Contact("Alia", null, "0812"));
		ArrayAdapter<Contact> adapter = Model.getAdapter(activity, contacts);
		final int[] redraws = {0};
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				redraws[0]++;
			}
		});

		View row = adapter.getView(0, null, parent);
		assertEquals("Alia", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals(R.drawable.ic_default_profil_pict,
				shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
		// Renaming the contact and calling updateView redraws the row that is already bound; the
		// test runs the main looper before checking the new title.
		contacts.get(0).name = "Alia Putri";
		contacts.get(0).updateView();
		ShadowLooper.idleMainLooper();
		assertEquals("Alia Putri", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// A click on a contact with one number goes straight to the confirm dialog, whose positive
		// button starts an SMS chooser for that number.
		row.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Kirim contact untuk nomor 0812", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent sms = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:0812", sms.getDataString());

		// Adding through ListConnector notifies the adapter exactly once; the earlier rename went
		// through updateView, not the list, so it adds nothing to the count.
		contacts.add(new Contact("Budi", null, "0813", "0814"));
		assertEquals(1, redraws[0]);
		// A contact with two numbers offers them in a chooser instead of a confirm dialog.
		adapter.getView(1, null, parent).performClick();
		assertArrayEquals(new CharSequence[]{"0813", "0814"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
	}

	@Test
	public void infiniteModeWrapsPositions() {
		List<Contact> contacts = Arrays.asList(new Contact("A", null, "1"), new Contact("B", null, "2"), new Contact("C", null, "3"));
		final List<Integer> seen = new ArrayList<Integer>();
		// In infinite mode the adapter reports Integer.MAX_VALUE rows, and position 7 reaches
		// index 7 % 3 = 1, which is "B"; the row callback still receives the raw position 7.
		ArrayAdapter<Contact> adapter = Model.getAdapter(activity, contacts, (v, position) -> seen.add(position), true);
		assertEquals(Integer.MAX_VALUE, adapter.getCount());
		assertSame(contacts.get(1), adapter.getItem(7));
		assertEquals("B", ((TextView) adapter.getView(7, null, parent).findViewById(R.id.title)).getText().toString());
		assertEquals(Arrays.asList(7), seen);
	}

	@Test
	public void aRecycledRowShowsTheDescriptionAgain() {
		List<Model> models = Arrays.asList(described("A", null), described("B", "Keterangan"));
		ArrayAdapter<Model> adapter = Model.getAdapter(activity, models);
		// Row 0 has no description, so its description view is hidden; binding the same view to
		// row 1 must make it visible again and set its text.
		View row = adapter.getView(0, null, parent);
		TextView description = (TextView) row.findViewById(R.id.description);
		assertEquals(View.GONE, description.getVisibility());
		assertSame(row, adapter.getView(1, row, parent));
		assertEquals(View.VISIBLE, description.getVisibility());
		assertEquals("Keterangan", description.getText().toString());
	}

	/**
	 * An anonymous Model with only a title and a description, which is enough for the adapter to
	 * bind a row.
	 */
	private static Model described(final String title, final String description) {
		return new Model() {
			@Override
			public String getTitle() {
				return title;
			}
			@Override
			public String getDescription() {
				return description;
			}
		};
	}
}
