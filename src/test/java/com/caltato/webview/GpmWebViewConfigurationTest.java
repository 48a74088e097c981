/*
 * Checks GpmWebViewConfiguration's builder. A builder with nothing set gives the FULLSCREEN style,
 * a default navigation bar color, a visible bar and back button, a hidden forward button and no
 * title. Chained setters carry their values into the built object.
 */
package com.caltato.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GpmWebViewConfigurationTest {
    @Test
    public void builderGivesDefaultsAndSetValues() {
        GpmWebViewConfiguration defaults = new GpmWebViewConfiguration.Builder().build();
        assertEquals(GpmWebViewStyle.FULLSCREEN, defaults.getStyle());
        assertEquals(0xFF4B96E6, defaults.getNavigationBarColor());
        assertTrue(defaults.isNavigationBarVisible());
        assertTrue(defaults.isBackButtonVisible());
        assertFalse(defaults.isForwardButtonVisible());
        assertNull(defaults.getTitle());

        // Each setter returns the builder, so the calls chain, and fields left unset keep their
        // defaults.
        GpmWebViewConfiguration.Builder builder = new GpmWebViewConfiguration.Builder()
                .title("Store").navigationBarColor(0xFF000000).isForwardButtonVisible(true)
                .hasMargins(true).marginsLeft(4).marginsBottom(8);
        GpmWebViewConfiguration set = builder.build();
        assertEquals("Store", set.getTitle());
        assertEquals(0xFF000000, set.getNavigationBarColor());
        assertTrue(set.isForwardButtonVisible());
        assertTrue(set.getHasMargins());
        assertEquals(4, set.getMarginsLeft());
        assertEquals(8, set.getMarginsBottom());
        // A second build from the same builder equals the first, so equality compares values.
        assertEquals(set, builder.build());
        // Pins the numeric value of the GO_FORWARD callback type.
        assertEquals(7, GpmWebViewCallbackType.GO_FORWARD.getValue());
    }
}
