/*
 * Callback that adjusts a list row after its model has bound it.
 */
package com.app.artatel.model;

import android.view.View;

public interface ViewChanger {
	public boolean getData(View v, int position);
}
