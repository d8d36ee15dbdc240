/*
 * Base class for items shown in list adapters. getAdapter builds an ArrayAdapter whose getView
 * calls getListView, which reuses or inflates the row and then calls getData to bind the title and
 * description. getData records each bound view in a shared weak map, so updateView can later
 * rebind every view still showing this model. Models compare, hash and filter by title unless
 * subclasses override getTitle, getId and the other hooks.
 */
package com.app.artatel.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.app.artatel.ListConnector;
import com.app.artatel.R;
import com.app.artatel.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class Model implements Serializable, Comparable<Model> {
	private static final long serialVersionUID = 4372102976625158929L;
	/**
	 * Models are matched through match, and any other object goes to ListConnector's default
	 * filter.
	 */
	public static ListConnector.Filter DEFAULT_FILTER = new ListConnector.Filter() {
		@Override
		public boolean filter(Object o, String query) {
			if(o instanceof Model) {
				return ((Model) o).match(query);
			}else{
				return ListConnector.DEFAULT_FILTER.filter(o, query);
			}
		}
	};
	
	public abstract String getTitle();
	public boolean match(String query) {
		// A null title matches only a null or empty query. Otherwise the test is a
		// case-insensitive substring check in the default locale, and a null query throws.
		if(getTitle()==null) return query == null || query.length() == 0;
		return getTitle().toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()));
	}
	public View getListView(View v, final int layout, final int position, final ViewGroup parent){
		// A recycled view is reused only if it was inflated for the same layout, which is tracked
		// through the R.id.layout tag. Otherwise a fresh row is inflated and tagged.
		if(v == null || !Integer.valueOf(layout).equals(v.getTag(R.id.layout))) {
			v = ((LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layout, parent, false);
			v.setTag(R.id.layout, layout);
			if(Util.defaultFont!=null) {
				Util.setAppFont(v, Util.defaultFont);
			}
		}
		// The click listener that opens showScreen is set only when getData returns true.
		if(getData(v, position))
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showScreen(parent.getContext());
				}
			});
		return v;
	}
	@Override
	public String toString() {
		return getTitle();
	}
	// views currently bound to a model and their list position, so updateView can refresh them
	private static final Map<View, Pair<Model, Integer>> modelViewMap = Collections.synchronizedMap(new WeakHashMap<View,Pair<Model,Integer>>());
	public void updateView() {
		final ArrayList<Pair<View, Integer>> list = new ArrayList<Pair<View,Integer>>();
		// Iterating a synchronized map needs a lock on the map itself. Matching views are copied
		// out, so the rebinding, which writes to the map through getData, runs after the lock is
		// released.
		synchronized(modelViewMap) {
			for(Map.Entry<View, Pair<Model, Integer>> e : modelViewMap.entrySet()) {
				if(e.getValue().first == this) list.add(new Pair<View, Integer>(e.getKey(), e.getValue().second));
			}
		}
		// The rebinding is posted to Util.mainThread, so the view updates run there and not on the
		// calling thread.
		Util.mainThread.post(new Runnable() {
			@Override
			public void run() {
				for(Pair<View, Integer> e : list)
					getData(e.first, e.second);
			}
		});
	}
	public boolean getData(View v, int position) {
		// This overwrites the entry of a recycled view, so updateView on the model it showed
		// before no longer touches it. The weak keys let views that are no longer referenced drop
		// out of the map.
		modelViewMap.put(v, new Pair<Model, Integer>(this, position));
		TextView txt = v.findViewById(R.id.title);
		if(txt!=null)
			txt.setText(getTitle());
		txt = v.findViewById(R.id.description);
		if(txt!=null) {
			if(getDescription()!=null) {
				txt.setText(getDescription());
				txt.setVisibility(View.VISIBLE);
			} else
				txt.setVisibility(View.GONE);
		}
		return true;
	}
	public String getDescription(){
		return null;
	};
	public String getBaseURL() {
		return "";
	};
	public String getFile(){
		return null;
	};
	public HashMap<String, Object> getProperties(){
		return new HashMap<String, Object>();
	}
	public String getId() {
		// The default id is the title's hash as decimal text: "abc" gives "96354". So models with
		// equal titles are equal, and a null title throws here.
		return ""+getTitle().hashCode();
	}
	@Override
	public boolean equals(Object o) {
		// A null id falls back to identity equality, and hashCode follows the same rule, so equal
		// models hash alike.
		if(getId()==null) return super.equals(o);
		if(o instanceof Model) return getId().equals(((Model)o).getId());
		return false;
	}
	@Override
	public int hashCode() {
		if(getId()!=null) return getId().hashCode();
		return super.hashCode();
	}
	@SuppressWarnings("unchecked")
	public <T extends Model> T merge(T other) {
		// Returns this when other is an instance of this runtime class, and returns other
		// otherwise. A null other is returned as null.
		if(!this.getClass().isInstance(other)) return other;
		return (T) this;
	}
	public void setFields(Map<String, Object> vmap) {
	}
	public void save(View view) {
	}
	public int getLayout() { return R.layout.itemlist; }
	
	@Override
	public int compareTo(Model another) {
		// Titles sort in natural String order, so uppercase letters sort before lowercase.
		return getTitle().compareTo(another.getTitle());
	}
	
	public static <E extends Model> ArrayAdapter<E> getAdapter(final Context ctx, final List<E> models){
		return getAdapter(ctx, models, null, false);
	}
	public static <E extends Model> ArrayAdapter<E> getAdapter(final Context ctx, final ViewChanger listener, final List<E> models){
		return getAdapter(ctx, models, listener, false);
	}
	public static <E extends Model> ArrayAdapter<E> getAdapter(final Context ctx, final int layout, final List<E> models){
		return getAdapter(ctx, layout, models, null, false);
	}
	public static <E extends Model> ArrayAdapter<E> getAdapter(final Context ctx, final int layout, final ViewChanger listener, final List<E> models){
		return getAdapter(ctx, layout, models, listener, false);
	}
	public static <E extends Model> ArrayAdapter<E> getAdapter(final Context ctx, final List<E> models, final ViewChanger listener, final boolean isInfinite){
		// Resource id 0 is never used because getView is overridden, and each row takes its layout
		// from its own model's getLayout.
		ArrayAdapter<E> result = new ArrayAdapter<E>(ctx, 0, models) {
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				if(!models.isEmpty()) {
					// Positions wrap around the list. With 3 models, position 7 shows model 7 % 3
					// = 1, while getListView and the listener still receive the raw 7.
					E model = models.get(position % models.size());
					convertView = model.getListView(convertView, model.getLayout(), position, parent);
					// The listener runs after the model has bound the row, so it can adjust what
					// getData set. Its return value is ignored.
					if(listener!=null) listener.getData(convertView, position);
				}
				return convertView;
			}
			@Override
			public int getCount() {
				// In infinite mode a nonempty list reports Integer.MAX_VALUE rows, so scrolling
				// cycles through the models. An empty list reports 0.
				return !isInfinite?models.size():(models.isEmpty()?0:Integer.MAX_VALUE);
			}
			@Override
			public E getItem(int position) {
				return models.isEmpty()?null:super.getItem(position % models.size());
			}
			@Override
			public long getItemId(int position) {
				return models.isEmpty()?0:super.getItemId(position % models.size());
			}
		};
		if(models instanceof ListConnector)
			((ListConnector<?>)models).setAdapter(result);
		return result;
	}
	public static <E extends Model> ArrayAdapter<E> getAdapter(final Context ctx, final int layout, final List<E> models, final ViewChanger listener, final boolean isInfinite){
		// Same as the variant above, except every row uses the given layout instead of each
		// model's getLayout.
		ArrayAdapter<E> result = new ArrayAdapter<E>(ctx, 0, models) {
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				if(!models.isEmpty()) {
					convertView = models.get(position % models.size()).getListView(convertView, layout, position, parent);
					if(listener!=null) listener.getData(convertView, position);
				}
				return convertView;
			}
			@Override
			public int getCount() {
				return !isInfinite?models.size():(models.isEmpty()?0:Integer.MAX_VALUE);
			}
			@Override
			public E getItem(int position) {
				return models.isEmpty()?null:super.getItem(position % models.size());
			}
			@Override
			public long getItemId(int position) {
				return models.isEmpty()?0:super.getItemId(position % models.size());
			}
		};
		if(models instanceof ListConnector)
			((ListConnector<?>)models).setAdapter(result);
		return result;
	}
	public void showScreen(Context context){};
	
	public void onImageCreated(Bitmap bm) {};
	
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater, Context ctx) {};
	public boolean onOptionsItemSelected(MenuItem item, Context ctx){return false;};
	public boolean createActionMode(ActionMode mode, Menu menu, Context ctx){return false;};
}
