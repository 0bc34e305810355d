/*
 * Drives MainActivity under Robolectric through the paths a change is most likely to break: how
 * launch intents handed over by the intro pick the first page, and how back steps through WebView
 * history before asking twice to exit. It also covers how shouldOverrideUrlLoading passes non-web
 * schemes to other apps, and how the page's JavaScript bridge, confirm dialogs, file chooser and
 * downloads reach Android. Each test starts the API and Device's providers in setUp, then opens
 * Main. Results are read from Robolectric shadows, such as the last loaded URL and the next
 * started activity, rather than from a rendering WebView.
 */
package com.tallelio.fenterio.view;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import res.R;

import start.Device;

import support.AppCase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppCase {

    /**
     * Site root that every expected URL is built from; the tests expect Main to fall back to
     * exactly this value and to load it as home.
     */
    static final String BASE = "https://m.travelapp.example";

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Points the app's API client at a fresh server before any screen opens, so nothing
        // reaches an address left over from an earlier test.
        startApi();
        // Device's providers are created in the same step, so every screen opened afterwards finds
        // them in place.
        Device.createProviders();
    }

    /** Opens Main the way the intro does, through IntroActivity's own hand-over for this intent. */
    MainActivity openFromIntro(Intent launch) {
        // Only create() runs on the intro, so none of its later lifecycle steps run; moveToMain is
        // called directly to obtain the intent it would start.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launch).create().get();
        intro.moveToMain();
        // setup() runs Main through create, start and resume, so its first page load has already
        // happened when the test reads the URL.
        Intent main = shadowOf(intro).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /**
     * The URL of Main's most recent loadUrl as recorded by the WebView shadow, not what a page
     * actually shows.
     */
    static String loaded(MainActivity main) {
        return shadowOf(main.binding.webView).getLastLoadedUrl();
    }

    /**
     * The object Main registered on its WebView under the script name oltapp, so tests call bridge
     * methods directly, as page script would, without running any script.
     */
    MainActivity.JsBridge bridge(MainActivity main) {
        return (MainActivity.JsBridge) shadowOf(main.binding.webView).getJavascriptInterface("oltapp");
    }

    @Test
    public void linksIntoTheAppLoadOnlyTheSitesOwnPages() {
        // A deep link carries the target URL-encoded in linkUrl, and an on-site URL loads
        // unchanged.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("fenterio://onlinetourlinkURL?linkUrl=" + Uri.encode(BASE + "/deal/7")));
        assertEquals(BASE + "/deal/7", loaded(openFromIntro(view)));

        // A shortcut names a screen by sid; shortcut_hotel maps to the hotel main page under the
        // site root.
        Intent shortcut = new Intent("android.intent.action.SHORTCUT_VIEW", Uri.parse("fenterio://onlinetourlinkURL?sid=shortcut_hotel"));
        assertEquals(BASE + "/hotel/m/international/main", loaded(openFromIntro(shortcut)));

        // A push launch carries its URL in an extra rather than in the data URI.
        Intent push = new Intent("android.intent.action.PUSH_LINK_VIEW").putExtra("olt_push_link_url", BASE + "/sale");
        assertEquals(BASE + "/sale", loaded(openFromIntro(push)));

        Intent foreign = new Intent(Intent.ACTION_VIEW, Uri.parse("fenterio://onlinetourlinkURL?linkUrl=" + Uri.encode("https://other.example/x")));
        assertEquals(BASE, loaded(openFromIntro(foreign)));
    }

    @Test
    public void backGoesBackThenHomeThenAsksTwiceToExit() {
        MainActivity main = openMain();
        ShadowWebView web = shadowOf(main.binding.webView);
        // exitPending is static, so its value carries over from earlier tests in the same process;
        // it is reset so the double-back sequence starts from a first press.
        MainActivity.exitPending = false;

        // Two pushed entries give history to walk: the first press goes from /hotel/1 back to
        // /hotel.
        web.pushEntryToHistory(BASE + "/hotel");
        web.pushEntryToHistory(BASE + "/hotel/1");
        main.onBackPressed();
        assertEquals(BASE + "/hotel", main.binding.webView.getUrl());

        // At the first history entry there is nothing left to go back to, so the press loads the
        // site root instead.
        main.onBackPressed();
        assertEquals(BASE, web.getLastLoadedUrl());

        // Once the home page BASE + "/" is current, a press only shows the toast and keeps the
        // activity open.
        web.pushEntryToHistory(BASE + "/");
        main.onBackPressed();
        assertEquals(app.getString(R.string.back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After Device.run(100) the next press still counts as the second one and finishes Main.
        Device.run(100);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void urlRoutingHandsNonWebLinksToTheirApps() throws Exception {
        MainActivity main = openMain();
        WebView view = main.binding.webView;

        // A tel: link is consumed (returns true) and becomes an ACTION_DIAL intent instead of a
        // page load.
        assertTrue(main.webViewClient.shouldOverrideUrlLoading(view, "tel:0212345678"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());

        // The package named in this intent link is not installed here, so the test expects the
        // market details page built from its package= value.
        assertTrue(main.webViewClient.shouldOverrideUrlLoading(view, "intent://auth#Intent;scheme=passauth;package=com.example.pass;end"));
        assertEquals("market://details?id=com.example.pass", shadowOf(main).getNextStartedActivity().getDataString());

        // A page's intent link that names one of the app's own screens starts no screen by name.
        String settings = "component=com.example.tourguide/com.tallelio.fenterio.view.SettingActivity;end";
        // The started intent has no component and is marked BROWSABLE, so it can only reach
        // activities that accept links from a browser.
        assertTrue(main.webViewClient.shouldOverrideUrlLoading(view, "intent://x#Intent;scheme=passauth;package=com.example.tourguide;" + settings));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNull(started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        // The scheme-less intent: form gets the same treatment.
        assertTrue(main.webViewClient.shouldOverrideUrlLoading(view, "intent:#Intent;" + settings));
        assertNull(shadowOf(main).getNextStartedActivity().getComponent());

        // With checkActivities on, Robolectric throws when nothing resolves an intent, so the card
        // app counts as missing: Main returns false and loads the bundled error page instead.
        shadowOf(app).checkActivities(true);
        assertFalse(main.webViewClient.shouldOverrideUrlLoading(view, "intent://pay?id=7#Intent;scheme=kb-acp;package=com.kbcard.cxh.appcard;end"));
        assertEquals("file:///android_asset/olt_card_exception.html", shadowOf(view).getLastLoadedUrl());
        // The asset is read directly to confirm that the packaged page is the one explaining that
        // the app is not installed.
        try (InputStream page = app.getAssets().open("olt_card_exception.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("not installed"));
        }
        // Restores the default, so later starts are recorded without being resolved.
        shadowOf(app).checkActivities(false);

        // A separate WebView overrides postUrl to capture what Main posts to the view it was
        // given: the URL, then the decoded body.
        List<String> posts = new ArrayList<>();
        WebView page = new WebView(main) {
            @Override
            public void postUrl(String url, byte[] postData) {
                posts.add(url);
                posts.add(new String(Base64.decode(postData, Base64.DEFAULT)));
            }
        };
        // The payment-result link is consumed. Its query code=00&id=7 is URL-encoded as a whole to
        // code%3D00%26id%3D7, Base64-encoded as the post body, and posted to the return page.
        assertTrue(main.webViewClient.shouldOverrideUrlLoading(page, "fenterio://paymentresult?code=00&id=7"));
        assertEquals(List.of(BASE + "/flight/domestic/popup/DomPaymentAmadeusReturn", URLEncoder.encode("code=00&id=7", "UTF-8")), posts);
    }

    @Test
    public void pageBridgeOpensSettingsShareAndSubView() {
        MainActivity main = openMain();
        MainActivity.JsBridge bridge = bridge(main);
        // The bridge is open only to pages whose scripts all come over HTTPS.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, main.binding.webView.getSettings().getMixedContentMode());

        // goSetting starts Settings for a result, which is how the Settings screen's outcome later
        // reaches Main.
        bridge.goSetting();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The shared text joins the title and URL with one space.
        bridge.openShareview("{\"shareTitle\":\"Jeju deal\",\"shareURL\":\"" + BASE + "/deal/7\"}");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Jeju deal " + BASE + "/deal/7", share.getStringExtra(Intent.EXTRA_TEXT));

        // Malformed JSON starts no chooser; after Device.run(20), a dialog shows
        // share_decode_error.
        bridge.openShareview("not json");
        Device.run(20);
        assertEquals(app.getString(R.string.share_decode_error), Device.message(Device.dialog()));

        // The fourth argument arrives as the string "true" and is stored as the boolean
        // mainRefresh in the subViewParam bundle.
        bridge.openSubview("Deals", BASE + "/sub", BASE + "/back", "true");
        Intent sub = shadowOf(main).getNextStartedActivityForResult().intent;
        Bundle param = sub.getBundleExtra("subViewParam");
        assertEquals(SubViewActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("Deals", param.getString("subViewTitle"));
        assertEquals(BASE + "/sub", param.getString("openURL"));
        assertTrue(param.getBoolean("mainRefresh"));
    }

    @Test
    public void pageConfirmAnswersFromTheDialogsButtons() {
        MainActivity main = openMain();
        List<Boolean> answers = new ArrayList<>();
        // The declined result is checked through its shadow's wasCancelled, so the list ends up
        // holding only the accepted answer, true.
        JsResult declined = new JsResult(result -> answers.add(result.getResult()));
        JsResult accepted = new JsResult(result -> answers.add(result.getResult()));

        main.webChromeClient.onJsConfirm(main.binding.webView, BASE, "Book it?", declined);
        AlertDialog confirm = Device.nextDialog();
        assertEquals("Book it?", Device.message(confirm));
        // The negative button cancels the page's confirm rather than confirming it with false.
        Device.answer(confirm, DialogInterface.BUTTON_NEGATIVE);
        main.webChromeClient.onJsConfirm(main.binding.webView, BASE, "Book it?", accepted);
        Device.answerPositive(Device.nextDialog());

        assertTrue(shadowOf(declined).wasCancelled());
        assertEquals(List.of(true), answers);
    }

    @Test
    public void fileChooserAsksPermissionThenReturnsThePickedFile() {
        MainActivity main = openMain();
        List<Uri[]> picked = new ArrayList<>();

        // Under Robolectric the permission is not yet granted, so the first request asks for it
        // with REQUEST_PERMISSIONS instead of opening a picker.
        main.webChromeClient.onShowFileChooser(main.binding.webView, picked::add, null);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(MainActivity.REQUEST_PERMISSIONS, request.requestCode);

        // Once the permission is granted, a second request opens the picker while the first
        // callback is still pending.
        Device.answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        main.webChromeClient.onShowFileChooser(main.binding.webView, picked::add, null);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/7");
        // The Uri in the result's data comes back to the second callback as a one-element array.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));

        // Opening a chooser first answers the one still waiting with nothing.
        assertEquals(2, picked.size());
        assertNull(picked.get(0));
        assertArrayEquals(new Uri[]{photo}, picked.get(1));
    }

    @Test
    public void confirmedDownloadGoesToTheDownloadManager() {
        MainActivity main = openMain();

        // Main asks the user before downloading plan.pdf, so nothing is queued until the dialog is
        // answered.
        main.downloadListener.onDownloadStart(BASE + "/files/plan.pdf", "agent", "attachment; filename=plan.pdf", "application/pdf", 100);
        // This confirm is a platform android.app.AlertDialog, unlike the AppCompat dialogs read
        // through Device, so its button is clicked directly.
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request is checked only after Device.run(20) lets the queued work run.
        Device.run(20);

        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        // Exactly one request is queued, for the download URL as given.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse(BASE + "/files/plan.pdf"), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
    }
}
