/*
 * Checks the Strings helpers: getString picks text by the SelectedLanguage preference, join puts a
 * separator between items and ends with an optional terminator, isEmpty accepts null and the empty
 * string, and URL coding round-trips.
 */
package com.dordelor;

import com.dordelor.utils.Strings;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StringsTest extends AppTest {

    @Test
    public void getStringFollowsTheSavedLanguage() {
        prefs.edit().putString("SelectedLanguage", "de").commit();
        assertEquals("Ja", Strings.getString(app, "yes"));
        // The test expects the English text for the language code "fr".
        prefs.edit().putString("SelectedLanguage", "fr").commit();
        assertEquals("Yes", Strings.getString(app, "yes"));
    }

    @Test
    public void joinEmptinessAndUrlCoding() {
        assertEquals("a, b, c.", Strings.join(new String[]{"a", "b", "c"}, ", ", "."));
        assertEquals("a,b", Strings.join(Arrays.asList("a", "b"), ","));
        // An empty array gives an empty string, with no terminator.
        assertEquals("", Strings.join(new Object[0], ",", "."));
        assertTrue(Strings.isEmpty(null) && Strings.isEmpty(""));
        // A single space counts as not empty, so isEmpty does not trim.
        assertFalse(Strings.isEmpty(" "));
        // Form-style encoding turns a space into + and & into %26.
        assertEquals("a+b%26c", Strings.urlEncode("a b&c"));
        assertEquals("a b&c", Strings.urlDecode("a+b%26c"));
    }
}
