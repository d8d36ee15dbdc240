package com.app.artatel;

import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A list that redraws the adapter shown over it whenever an element is added or removed.
 */
public class ListConnector<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;

	public interface Filter {
		public boolean filter(Object o, String query);
	}

	/**
	 * A null or empty query matches everything; otherwise a case-insensitive substring match on
	 * toString().
	 */
	public static final Filter DEFAULT_FILTER = new Filter() {
		@Override
		public boolean filter(Object o, String query) {
			if(query == null || query.length() == 0) return true;
			return String.valueOf(o).toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()));
		}
	};

	private transient ArrayAdapter<?> adapter;

	public void setAdapter(ArrayAdapter<?> adapter) {
		this.adapter = adapter;
	}

	private void changed() {
		if(adapter != null) adapter.notifyDataSetChanged();
	}

	@Override
	public boolean add(E e) {
		boolean result = super.add(e);
		changed();
		return result;
	}

	@Override
	public void add(int index, E e) {
		super.add(index, e);
		changed();
	}

	@Override
	public E remove(int index) {
		E result = super.remove(index);
		changed();
		return result;
	}

	@Override
	public boolean remove(Object o) {
		boolean result = super.remove(o);
		changed();
		return result;
	}

	@Override
	public void clear() {
		super.clear();
		changed();
	}
}
