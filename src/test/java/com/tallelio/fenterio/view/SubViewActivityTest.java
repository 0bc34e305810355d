/*
 * Checks SubViewActivity as Main's page bridge opens it: the title and first page come from the
 * bridge arguments. It covers closing back to Main through the page's closeSubview or the close
 * button, and links or downloads the sub view cannot handle leaving it open. returnToMain hands
 * the finished sub view's result to Main the way Android would.
 */
package com.tallelio.fenterio.view;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import start.Device;

import support.AppCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubViewActivityTest extends AppCase {

    static final String BASE = "https://m.travelapp.example";

    MainActivity main;

    @Before
    public void setUp() throws Exception {
        startApi();
        main = openMain();
    }

    /** The page asks Main for a sub view; it opens from the intent Main started. */
    SubViewActivity openSubview(String mainRefresh) {
        MainActivity.JsBridge bridge = (MainActivity.JsBridge) shadowOf(main.binding.webView).getJavascriptInterface("oltapp");
        // mainRefresh is passed as the string the page sends, "true" or "false".
        bridge.openSubview("Deals", BASE + "/sub", BASE + "/back", mainRefresh);
        return Robolectric.buildActivity(SubViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Hands the sub view's result back to Main, as Android does when it finishes. */
    void returnToMain(SubViewActivity sub) {
        assertTrue(sub.isFinishing());
        ShadowActivity shadow = shadowOf(sub);
        // Both the result code and the data intent are passed on; Device.run(20) then lets Main
        // act on them before the test reads its WebView.
        shadowOf(main).receiveResult(sub.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        Device.run(20);
    }

    @Test
    public void showsTitleAndPageAndClosesToTheReturnUrl() {
        SubViewActivity sub = openSubview("true");
        assertEquals("Deals", sub.binding.titleText.getText().toString());
        assertEquals(BASE + "/sub", shadowOf(sub.binding.webView).getLastLoadedUrl());

        SubViewActivity.SubViewJsBridge page = (SubViewActivity.SubViewJsBridge) shadowOf(sub.binding.webView).getJavascriptInterface("oltapp");
        // The page closes with a return URL and mainRefresh "false", and Main then loads /booked.
        page.closeSubview(BASE + "/booked", "false");

        returnToMain(sub);
        assertEquals(BASE + "/booked", shadowOf(main.binding.webView).getLastLoadedUrl());
    }

    @Test
    public void closeButtonWithMainRefreshReloadsMain() {
        SubViewActivity sub = openSubview("true");
        int reloads = shadowOf(main.binding.webView).getReloadInvocations();

        // With mainRefresh "true", the close button makes Main reload once while its last loaded
        // URL stays the site root.
        sub.binding.closeButton.performClick();

        returnToMain(sub);
        assertEquals(reloads + 1, shadowOf(main.binding.webView).getReloadInvocations());
        assertEquals(BASE, shadowOf(main.binding.webView).getLastLoadedUrl());
    }

    @Test
    public void linkToNoInstalledAppAndNonWebDownloadKeepTheSubViewOpen() {
        SubViewActivity sub = openSubview("false");

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(sub.webViewClient.shouldOverrideUrlLoading(sub.binding.webView, "travelwallet://open"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // A blob: URL is not a web download, and handling it also leaves the sub view open.
        sub.handleDownload("blob:" + BASE + "/7", "agent", "attachment; filename=plan.pdf", "application/pdf", 100);

        assertFalse(sub.isFinishing());
    }
}
