/*
 * Exercises SettingActivity as Main's page bridge opens it: showing the member for a login cookie,
 * the logged-out and version states, toggling push with the API's reply or failure, the update
 * dialog, and logout or login handing a result back to Main. setUp gives the device the fixed
 * ANDROID_ID device-1, under which the API records push choices, then starts the API and Main.
 * Each test opens Settings through openSettings; where Main must react, returnToMain delivers the
 * finished screen's result.
 */
package com.tallelio.fenterio.view;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import res.R;

import start.Device;

import support.AppCase;

import util.CookieUtil;
import util.FenteRioHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppCase {

    static final String BASE = "https://m.travelapp.example";

    final Application app = RuntimeEnvironment.getApplication();
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Set before the API and screens start, so push choices land under the key device-1 in
        // api.pushYn.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        startApi();
        main = openMain();
    }

    /**
     * Opens settings from the page's goSetting and waits for its refresh to end: at the member's
     * details when logged in, else at the version check.
     */
    SettingActivity openSettings(String loginToken) {
        // With a null token no _oltu cookie is set, which gives the logged-out path.
        if (loginToken != null) {
            CookieManager.getInstance().setCookie(BASE, "_oltu=" + loginToken);
        }
        ((MainActivity.JsBridge) shadowOf(main.binding.webView).getJavascriptInterface("oltapp")).goSetting();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup() runs create through resume, which starts the refresh; runUntil then waits for
        // whichever layout ends it, and the test fails if neither becomes visible.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertTrue(Device.runUntil(() -> settings.binding.layoutLoggedIn.getVisibility() == View.VISIBLE
                || settings.binding.layoutVersionInfo.getVisibility() == View.VISIBLE));
        return settings;
    }

    /** Hands the finished screen's result code back to Main. */
    void returnToMain(SettingActivity settings) {
        // The screen must already be finishing; only its result code goes back to Main, through
        // its own intent and with no data.
        assertTrue(settings.isFinishing());
        shadowOf(main).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), null);
    }

    @Test
    public void knownLoginShowsTheMember() {
        // The API knows the token oltu-mina, so Settings shows the email, the login-type icon and
        // a logout button, and it saves the user id mina01.
        SettingActivity settings = openSettings("oltu-mina");

        assertEquals(View.VISIBLE, settings.binding.layoutLoggedIn.getVisibility());
        assertEquals("mina@example.com", settings.binding.tvUserEmail.getText().toString());
        assertEquals(R.drawable.olt_login_type_naver, shadowOf(settings.binding.ivLoginType.getDrawable()).getCreatedFromResId());
        assertEquals(app.getString(R.string.logout), settings.binding.btnLogin.getText().toString());
        assertEquals("mina01", FenteRioHelper.getUserId(app));
    }

    @Test
    public void unknownLoginShowsTheLoggedOutLayoutAndTheVersionState() {
        // The unknown token expired gives the logged-out layout; with the default version reply
        // the state reads as latest and the update button stays invisible.
        SettingActivity settings = openSettings("expired");

        assertEquals(View.VISIBLE, settings.binding.layoutLoggedOut.getVisibility());
        assertEquals(View.INVISIBLE, settings.binding.layoutLoggedIn.getVisibility());
        assertEquals(app.getString(R.string.txt_setVer3_update_lastest), settings.binding.tvUpdateState.getText().toString());
        assertEquals(View.INVISIBLE, settings.binding.btnUpdate.getVisibility());
    }

    @Test
    public void pushCheckboxSendsTheChoiceAndShowsTheDatedResult() {
        SettingActivity settings = openSettings(null);
        // Before any click, the API already holds N for this device.
        assertEquals("N", api.pushYn.get("device-1"));

        // Clicking the unchecked box sends Y; the result dialog names the date and time of the
        // change in yyyy-MM-dd HH:mm form.
        settings.binding.cbPush.performClick();
        AlertDialog result = Device.nextDialog();

        assertEquals(app.getString(R.string.txt_set_notification), Device.title(result));
        assertTrue(Device.message(result).matches("FenteRio: on \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2} you agreed to receive push notifications\\."));
        assertEquals("Y", api.pushYn.get("device-1"));
        assertTrue(FenteRioHelper.isPushEnabled(app));
    }

    @Test
    public void failedPushUpdateRevertsTheCheckbox() {
        SettingActivity settings = openSettings(null);
        // With the API closed the push request fails, so the click ends in the connection-error
        // dialog.
        api.close();

        settings.binding.cbPush.performClick();
        AlertDialog failed = Device.nextDialog();
        assertEquals(app.getString(R.string.msg_error_connect_central), Device.message(failed));
        // Once the dialog is acknowledged, the box is unchecked again and the saved push state
        // stays off.
        Device.answerPositive(failed);

        assertFalse(settings.binding.cbPush.isChecked());
        assertFalse(FenteRioHelper.isPushEnabled(app));
    }

    @Test
    public void updateButtonOpensOneDialogThenTheStore() {
        // The version reply is changed before opening, so the refresh sees 3.1.0 with an active
        // optional update.
        api.version.addProperty("new_version", "3.1.0");
        api.version.getAsJsonObject("optional_update").addProperty("is_activated", "Y");
        SettingActivity settings = openSettings(null);
        assertEquals("3.1.0", settings.binding.tvNewVersion.getText().toString());
        // The shown-dialog count is taken first to prove that one click opens exactly one dialog,
        // even after 200 ms of queued work.
        int shown = ShadowDialog.getShownDialogs().size();

        settings.binding.btnUpdate.performClick();
        AlertDialog update = Device.nextDialog();
        Device.run(200);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(app.getString(R.string.replace_update_txt), Device.message(update));
        Device.answerPositive(update);

        // Accepting opens the market details page for the app's package.
        assertEquals("market://details?id=com.example.tourguide", Device.nextStarted(settings).getDataString());
    }

    @Test
    public void logoutEndsTheLoginAndTellsMain() {
        SettingActivity settings = openSettings("oltu-mina");
        // Reload count before logout, so the test can check that Main reloads exactly once.
        int reloads = shadowOf(main.binding.webView).getReloadInvocations();

        settings.binding.btnLogin.performClick();
        Device.answerPositive(Device.nextDialog());
        // Logout finishes asynchronously; by the time activityResult reaches 0x2210, the _oltu
        // cookie and the API's login entry are gone.
        assertTrue(Device.runUntil(() -> settings.activityResult == 0x2210));
        assertNull(CookieUtil.getCookie(BASE, "_oltu"));
        assertFalse(api.logins.containsKey("oltu-mina"));

        // Back finishes Settings with that code, and Main answers it with one reload.
        settings.onBackPressed();
        returnToMain(settings);
        assertEquals(0x2210, shadowOf(settings).getResultCode());
        assertEquals(reloads + 1, shadowOf(main.binding.webView).getReloadInvocations());
    }

    @Test
    public void loginWhileLoggedOutOpensTheLoginPageInMain() {
        SettingActivity settings = openSettings(null);

        // Login while logged out finishes Settings at once, and Main then opens the login page
        // under the site root.
        settings.binding.btnLogin.performClick();

        returnToMain(settings);
        assertEquals(BASE + "/member/m/login", shadowOf(main.binding.webView).getLastLoadedUrl());
    }
}
