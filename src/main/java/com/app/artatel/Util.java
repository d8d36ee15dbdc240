/*
 * Shared UI helpers: a handler bound to the main thread, a font for rows, a font setter that walks
 * a view tree, list and confirm dialogs that report the chosen string through a ReturnInterface
 * callback, and an email composer opened through a chooser.
 */
package com.app.artatel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class Util {
	/**
	 * Built when the class loads, on the main looper, so work posted here from a background thread
	 * runs on the UI thread; ContactLoader posts decoded photos through it.
	 */
	public static final Handler mainThread = new Handler(Looper.getMainLooper());
	/**
	 * Applied to every row that Model inflates; null keeps the system font.
	 */
	public static Typeface defaultFont;

	public interface ReturnInterface<T> {
		public void get(T obj);
	}

	/**
	 * Walks the view tree depth-first: a TextView, which includes subclasses such as buttons and
	 * edit texts, gets the font, a ViewGroup recurses into each child, and any other view is left
	 * as it is.
	 */
	public static void setAppFont(View v, Typeface font) {
		if(v instanceof TextView) {
			((TextView) v).setTypeface(font);
		}else if(v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for(int i = 0; i < group.getChildCount(); i++)
				setAppFont(group.getChildAt(i), font);
		}
	}

	public static void chooseDialog(Context ctx, String title, ReturnInterface<String> ret, String... items) {
		new AlertDialog.Builder(ctx).setTitle(title).setItems(items, choice(ret, items)).show();
	}

	/**
	 * Same as chooseDialog, but each item is drawn in the title of the app's own row layout.
	 */
	public static void chooseDialogCustom(Context ctx, String title, ReturnInterface<String> ret, String... items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, R.layout.itemlist, R.id.title, items);
		new AlertDialog.Builder(ctx).setTitle(title).setAdapter(adapter, choice(ret, items)).show();
	}

	/**
	 * Maps the clicked position back into the same items array, so an adapter must list the items
	 * in that order; for example, clicking position 2 of {"a","b","c"} hands "c" to ret.
	 */
	private static DialogInterface.OnClickListener choice(final ReturnInterface<String> ret, final String... items) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ret.get(items[which]);
			}
		};
	}

	/**
	 * The positive button is labelled ok.toString() and hands the message to ok; the negative one
	 * only closes the dialog.
	 */
	public static void createDialog(Context ctx, final String message, final ReturnInterface<String> ok, String cancel) {
		new AlertDialog.Builder(ctx).setMessage(message).setPositiveButton(ok.toString(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ok.get(message);
			}
		}).setNegativeButton(cancel, null).show();
	}

	public static void sendEmail(Context ctx, String subject, String text, String to) {
		// The recipient goes into the mailto uri so that only mail apps answer ACTION_SENDTO; the
		// subject is also used as the chooser title.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		ctx.startActivity(Intent.createChooser(intent, subject));
	}
}
