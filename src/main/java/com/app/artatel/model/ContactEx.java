/*
 * Contact record with an id, a name, and phone and email lists that are filled one entry at a time
 * without duplicates. showScreen picks a number, or confirms the single one. showPhoneActions then
 * offers email, SMS or call for that number. Each option is encoded as a prefix plus the number
 * and decoded again in the callback. Unlike Contact, this class isn't a Model, so it has no
 * list-row binding and no serialization.
 */
package com.app.artatel.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.app.artatel.Util;
import com.app.artatel.fragment.ContactFragment;
import com.app.artatel.fragment.SMSVerifyFragment;

import java.util.ArrayList;
import java.util.List;

public class ContactEx {
	public String _id;
	public String name;
	public List<String> phones;
	public List<String> emails;
	public ContactEx(String id, String name){
		this._id = id;
		this.name = name;
	}
	
	public String getTitle() {
		return name;
	}
	
	@Override
	public String toString() {
		return name + ":" + phones + ":" + emails;
	}
	
	public void addPhone(String num) {
		// Both lists stay null until the first add, so showScreen needs addPhone to have run at
		// least once.
		if(phones == null) phones = new ArrayList<String>();
		// Duplicates are found by exact string match, so two spellings of the same number are both
		// kept.
		if(!phones.contains(num)) phones.add(num);
	}
	public void addEmail(String email) {
		if(emails == null) emails = new ArrayList<String>();
		if(!emails.contains(email)) emails.add(email);
	}
	public void showPhoneActions(final Context ctx, String phone) {
		Util.chooseDialogCustom(ctx, "Silahkan Pilih",new Util.ReturnInterface<String>() {
			@Override
			public void get(String obj) {
				// The callback strips each prefix by its length: "sms:" is 4, "call:" is 5 and
				// "email:" is 6.
				if(obj.startsWith("sms:"))
					ContactFragment.sendContact(ctx,name,obj.substring(4));
				else if(obj.startsWith("call:")) {
					// For example, "call:0812" becomes "0812" and is dialed as tel:0812.
					// ACTION_CALL needs the CALL_PHONE permission.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + obj.substring(5)));
					ctx.startActivity(callIntent );
				} else if(obj.startsWith("email:")) {
					Util.sendEmail(ctx, SMSVerifyFragment.normalizePhoneNumber(obj.substring(6)), "", "callback@mail.example");
				}
			}
		}, "email:"+phone, "sms:"+phone, "call:"+phone);
	}
	public void showScreen(final Context ctx) {
		if(phones.size() > 1) 
		Util.chooseDialog(ctx, getTitle()+" :", new Util.ReturnInterface<String>() {
			@Override
			public void get(String obj) {
				showPhoneActions(ctx,obj);
			}
		}, phones.toArray(new String[0]));
		else Util.createDialog(ctx, "Kirim contact untuk nomor "+phones.get(0), new Util.ReturnInterface<String>() {
			@Override
			public void get(String obj) {
				showPhoneActions(ctx,phones.get(0));
			}
			@Override public String toString() { return "OK"; }
		}, "Batal");
	}
	
	public static String[] mergeArrays(String mainArray[], String addArray[]) {
	    // For example, {"a","b"} and {"c"} give {"a","b","c"}. A null argument throws
	    // NullPointerException.
	    String finalArray[] = new String[mainArray.length + addArray.length];
	    System.arraycopy(mainArray, 0, finalArray, 0, mainArray.length);// copy main array into finalArray
	    System.arraycopy(addArray, 0, finalArray, mainArray.length, addArray.length);//append the add array into final array 
	    return finalArray;//return the final array
	}
}
