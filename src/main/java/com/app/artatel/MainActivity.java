/*
 * Hosts the contact list fragment as the whole screen, adding it only on a first start because
 * after a recreation the fragment manager restores it. It also answers the list's callbacks: a
 * picked item is cast to ContactEx, which shows its own screen, onLoadData hides the list behind
 * the fragment's progress indicator, and onLoadedData shows the list again.
 */
package com.app.artatel;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;

import com.app.artatel.fragment.ContactFragment;
import com.app.artatel.model.ContactEx;
import com.app.artatel.util.ActivityCallbacks;

public class MainActivity extends FragmentActivity implements ActivityCallbacks {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactFragment()).commit();
	}

	@Override
	public void onItemSelected(Object obj) {
		((ContactEx) obj).showScreen(this);
	}

	@Override
	public void onLoadData(int id) {
		showList(false);
	}

	@Override
	public void onLoadedData(int id) {
		showList(true);
	}

	private void showList(boolean shown) {
		ListFragment list = (ListFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
		// A loader is also reset after the list's view is gone, when there is nothing to show.
		if(list != null && list.getView() != null) list.setListShown(shown);
	}
}
