/*
 * Builds the adapter once the activity exists, then starts loader 0, passing the same filter
 * Bundle both to the adapter and as the loader's arguments. A finished cursor is swapped into the
 * adapter and a reset drops it. A click resolves the row to a contact through the adapter and
 * hands it to the activity through ActivityCallbacks, and sendContact opens an SMS composer for a
 * number.
 */
package com.app.artatel.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.app.artatel.R;
import com.app.artatel.util.ActivityCallbacks;
import com.app.artatel.util.SimpleContactsAdapter;

/**
 * The phone's contacts, a page at a time, narrowed by typing; a click hands the contact to the
 * activity.
 */
public class ContactFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	private final Bundle filter = new Bundle();
	private SimpleContactsAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new SimpleContactsAdapter(getActivity(), R.layout.itemlist, filter);
		setListAdapter(adapter);
		// Typing on the list sets its filter text, which reaches the adapter's filter; the
		// activity test types "al" this way.
		getListView().setTextFilterEnabled(true);
		getLoaderManager().initLoader(0, filter, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The host activity must implement ActivityCallbacks, or this cast throws
		// ClassCastException.
		return adapter.getLoader(args, (ActivityCallbacks) getActivity());
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// After a reset the adapter holds no cursor, so it no longer reads one that the loader has
		// let go.
		adapter.swapCursor(null);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		((ActivityCallbacks) getActivity()).onItemSelected(adapter.getContact(position));
	}

	public static void sendContact(Context ctx, String name, String phone) {
		// The number goes into the smsto uri as given, and the name serves only as the chooser's
		// title.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		ctx.startActivity(Intent.createChooser(intent, name));
	}
}
