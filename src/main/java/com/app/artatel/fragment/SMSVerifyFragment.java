package com.app.artatel.fragment;

import android.support.v4.app.Fragment;

public class SMSVerifyFragment extends Fragment {
	/**
	 * Keeps the digits only and writes a national number (leading 0) in its international form
	 * with 62: "0812-3456 789" and "+62 812 3456 789" both give "628123456789".
	 */
	public static String normalizePhoneNumber(String phone) {
		String digits = phone.replaceAll("[^0-9]", "");
		if(digits.startsWith("0")) digits = "62" + digits.substring(1);
		return digits;
	}
}
