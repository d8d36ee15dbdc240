/*
 * Contact list item holding a name, an optional photo and phone numbers. getData shows the photo,
 * or a default picture, in the row's image view. showScreen lets the user pick one number, or
 * confirm the only one, and then passes the name and that number to ContactFragment.sendContact.
 */
package com.app.artatel.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.app.artatel.R;
import com.app.artatel.Util;
import com.app.artatel.fragment.ContactFragment;

import java.util.Arrays;
import java.util.List;

public class Contact extends Model{
	private static final long serialVersionUID = 7664998734474887954L;
	public String name;
	/**
	 * The photo is transient, so a deserialized Contact has a null photo and its row falls back to
	 * the default picture.
	 */
	public transient Bitmap photo; 
	public List<String> phones;
	public Contact(String name, Bitmap photo, List<String> phones) {
		super();
		this.name = name;
		this.photo = photo;
		this.phones = phones;
	}
	public Contact(String name, Bitmap photo, String... phones) {
		super();
		this.name = name;
		this.photo = photo;
		// Arrays.asList returns a fixed-size list, so phones given to this constructor can't be
		// added or removed later.
		this.phones = Arrays.asList(phones);
	}
	@Override
	public String getTitle() {
		return name;
	}
	
	@Override
	public String toString() {
		return name + ":" + phones;
	}
	
	@Override
	public boolean getData(final View v, int position) {
		ImageView iv = v.findViewById(R.id.image);
		if(iv!=null) {
			if(photo!=null) {
				iv.setImageBitmap(photo);
			}else{
				iv.setImageResource(R.drawable.ic_default_profil_pict);
			}
			iv.setVisibility(View.VISIBLE);
		}
		return super.getData(v,position);
	}
	@Override
	public void showScreen(final Context ctx) {
		// At least one number is required, because an empty list reaches phones.get(0) and throws.
		if(phones.size() > 1) 
		Util.chooseDialog(ctx, getTitle()+" :", new Util.ReturnInterface<String>() {
			@Override
			public void get(String obj) {
				ContactFragment.sendContact(ctx,name,obj);
			}
		}, phones.toArray(new String[0]));
		else Util.createDialog(ctx, "Kirim contact untuk nomor "+phones.get(0), new Util.ReturnInterface<String>() {
			@Override
			public void get(String obj) {
				ContactFragment.sendContact(ctx,name,phones.get(0));
			}
			@Override public String toString() { return "OK"; }
		}, "Batal");
	}
}
