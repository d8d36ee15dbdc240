/*
 * Plain JUnit checks, run without the Robolectric runner, of phone number normalization, the
 * default text filter, and ContactEx's repeat-skipping addPhone and its array merge.
 */
package com.app.artatel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.artatel.fragment.SMSVerifyFragment;
import com.app.artatel.model.Contact;
import com.app.artatel.model.ContactEx;
import com.app.artatel.model.Model;

import org.junit.Test;

public class RulesTest {

	@Test
	public void normalizePhoneNumberKeepsDigitsAndWritesA0As62() {
		assertEquals("628123456789", SMSVerifyFragment.normalizePhoneNumber("0812-3456 789"));
		assertEquals("628123456789", SMSVerifyFragment.normalizePhoneNumber("+62 812 3456 789"));
	}

	@Test
	public void modelsMatchTheirTitleAndOtherItemsTheirText() {
		// A Contact is matched on its name without regard to case: "PUTRI" is found in "Alia
		// Putri" and "budi" is not.
		assertTrue(Model.DEFAULT_FILTER.filter(new Contact("Alia Putri", null, "1"), "PUTRI"));
		assertFalse(Model.DEFAULT_FILTER.filter(new Contact("Alia Putri", null, "1"), "budi"));
		// With a null name, an empty query still matches, and any letter fails to match.
		assertTrue(new Contact(null, null, "1").match(""));
		assertFalse(new Contact(null, null, "1").match("a"));
		// Any other object is matched on its text, and a null query matches everything.
		assertTrue(Model.DEFAULT_FILTER.filter("Halim", "LIM"));
		assertTrue(Model.DEFAULT_FILTER.filter("Halim", null));
		assertFalse(Model.DEFAULT_FILTER.filter("Halim", "x"));
	}

	@Test
	public void addPhoneSkipsARepeatAndMergeArraysAppends() {
		ContactEx contact = new ContactEx("1", "Alia");
		contact.addPhone("0812");
		contact.addPhone("0812");
		assertEquals(1, contact.phones.size());
		assertArrayEquals(new String[]{"a", "b", "c"}, ContactEx.mergeArrays(new String[]{"a", "b"}, new String[]{"c"}));
	}
}
