/*
 * Opens ProtocolActivity and checks its WebView and controls. The page load starts on setup, and a
 * loading view animates until the WebViewClient reports the page finished. The refresh button
 * reloads the WebView once, and the close button finishes the activity.
 */
package com.melvabex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.melvabex.scamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {

    @Test
    public void loadsTermsWithSpinnerThatStopsAndRefreshesAndCloses() {
        ProtocolActivity terms = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        WebView web = (WebView) terms.findViewById(R.id.protocol_show_page);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://photoapp.example/clause/clause.html", shadow.getLastLoadedUrl());
        // The loading animation must be running right after setup, before any page has finished.
        assertNotNull(terms.loadingView.getAnimation());
        // onPageFinished is called by hand on the activity's own client, so clearing the animation
        // depends on that client alone.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertNull(terms.loadingView.getAnimation());
        terms.findViewById(R.id.refresh_protocol_page).performClick();
        // The shadow counts reload() calls, and one click must cause exactly one.
        assertEquals(1, shadow.getReloadInvocations());
        terms.findViewById(R.id.destroy_protocol_page).performClick();
        assertTrue(terms.isFinishing());
    }
}
