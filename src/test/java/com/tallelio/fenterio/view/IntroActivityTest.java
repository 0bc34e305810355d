/*
 * Runs IntroActivity from the launcher intent and walks its start-up steps through the dialogs it
 * shows. These are the permission notice, push consent and confirmation, forced and optional
 * updates, and a failed connect with retry. Each path ends by checking where it leads,
 * MainActivity or the store. It also checks what was saved on the device and what the API
 * recorded, keyed by the device's ANDROID_ID.
 */
package com.tallelio.fenterio.view;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import api.ApiRequestBuilder;

import res.R;

import start.Device;

import stubs.ApiStandIn;

import support.AppCase;

import util.FenteRioHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IntroActivityTest extends AppCase {

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The API records sessions and push answers under this device id, so the assertions look
        // them up as "device-1".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        startApi();
        Device.createProviders();
    }

    IntroActivity launch() {
        // setup() takes the activity through create, start, resume and visible, as a launch does.
        return Robolectric.buildActivity(IntroActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /** Taps the permission notice and answers the system's request. */
    void answerPermissions(IntroActivity intro, int result) {
        // Waits until the notice's retry button exists before clicking it.
        assertTrue(Device.runUntil(() -> intro.findViewById(R.id.btn_Retry) != null));
        intro.findViewById(R.id.btn_Retry).performClick();
        Device.answerPermissions(intro, result);
    }

    /** A returning user: permissions checked and push answered before. */
    void skipFirstRunSteps() {
        FenteRioHelper.saveIntroPermissionCheck(app, true);
        FenteRioHelper.savePushAgreed(app);
    }

    @Test
    public void firstRunGoesThroughEveryStepToMain() {
        IntroActivity intro = launch();
        answerPermissions(intro, PackageManager.PERMISSION_GRANTED);

        AlertDialog consent = Device.nextDialog();
        // Granting the permissions leads straight to the push consent dialog.
        assertEquals(app.getString(R.string.dialog_message_push), Device.message(consent));
        Device.answerPositive(consent);
        AlertDialog confirmation = Device.nextDialog();
        // The confirmation states the agreement time as yyyy-MM-dd HH:mm, so it is matched by
        // pattern rather than exact text.
        assertTrue(Device.message(confirmation).matches("FenteRio: on \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2} you agreed to receive push notifications\\."));
        Device.answerPositive(confirmation);

        Intent main = Device.nextStarted(intro);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The intro finishes itself after starting MainActivity.
        assertTrue(intro.isFinishing());
        // The session id saved on the device matches the one the API received for device-1, and
        // the push answer reached the API as Y.
        assertEquals(FenteRioHelper.getSessionId(app), api.sessions.get("device-1"));
        assertEquals("Y", api.pushYn.get("device-1"));
        assertTrue(FenteRioHelper.isPushAgreed(app));
        assertTrue(FenteRioHelper.isIntroPermissionChecked(app));
    }

    @Test
    public void deniedPermissionsShowTheRetryDialog() {
        IntroActivity intro = launch();
        answerPermissions(intro, PackageManager.PERMISSION_DENIED);

        AlertDialog retry = Device.nextDialog();
        // A denial brings the failed-permission dialog, whose positive button carries on to push
        // consent instead of asking again.
        assertEquals(app.getString(R.string.dialog_message_failed_permission), Device.message(retry));
        Device.answerPositive(retry);
        assertEquals(app.getString(R.string.dialog_message_push), Device.message(Device.nextDialog()));
    }

    @Test
    public void retryWithThePermissionsAlreadyGrantedGoesOn() {
        // With MEDIA_PERMISSIONS already granted, tapping retry skips the system request and
        // continues.
        shadowOf(app).grantPermissions(IntroActivity.MEDIA_PERMISSIONS);
        IntroActivity intro = launch();
        assertTrue(Device.runUntil(() -> intro.findViewById(R.id.btn_Retry) != null));
        intro.findViewById(R.id.btn_Retry).performClick();

        assertEquals(app.getString(R.string.dialog_message_push), Device.message(Device.nextDialog()));
    }

    @Test
    public void forcedUpdateSendsToTheStore() {
        JsonObject forced = api.version.getAsJsonObject("forced_update");
        // 3.01.00 is above the installed 3.00.13 and the forced update is switched on, so the
        // intro must stop at the update dialog.
        api.version.addProperty("new_version", "3.01.00");
        forced.addProperty("is_activated", "Y");
        skipFirstRunSteps();
        IntroActivity intro = launch();

        AlertDialog update = Device.nextDialog();
        assertEquals(app.getString(R.string.dialog_title_errorpopup), Device.title(update));
        // The dialog shows the server's own forced_update message under the error popup title.
        assertEquals(forced.get("message").getAsString(), Device.message(update));
        Device.answerPositive(update);

        assertEquals("market://details?id=com.example.tourguide", Device.nextStarted(intro).getDataString());
        assertTrue(IntroActivity.returnedFromStore);
        // returnedFromStore is static, so it is reset here to keep it out of later tests.
        IntroActivity.returnedFromStore = false;
    }

    @Test
    public void optionalUpdateLaterGoesOnToMain() {
        // 3.1.0 is newer than the installed 3.00.13, whatever the parts' widths.
        api.version.addProperty("new_version", "3.1.0");
        api.version.getAsJsonObject("optional_update").addProperty("is_activated", "Y");
        skipFirstRunSteps();
        IntroActivity intro = launch();

        AlertDialog update = Device.nextDialog();
        assertEquals(app.getString(R.string.dialog_title_notice), Device.title(update));
        // The negative button declines the update, and start-up continues to MainActivity.
        Device.answer(update, DialogInterface.BUTTON_NEGATIVE);

        assertEquals(MainActivity.class.getName(), Device.nextStarted(intro).getComponent().getClassName());
    }

    @Test
    public void failedConnectOffersRetryWhichRepeatsTheStep() throws Exception {
        // Closing the API first makes the connect request fail, which brings up the
        // failed-connection dialog.
        api.close();
        skipFirstRunSteps();
        IntroActivity intro = launch();

        AlertDialog failed = Device.nextDialog();
        assertEquals(app.getString(R.string.dialog_message_failed_connection), Device.message(failed));
        api = new ApiStandIn();
        // PrefsHelper reads ApiRequestBuilder.current on each request, so after this rebuild the
        // retry goes to the new API's URL without restarting the activity.
        ApiRequestBuilder.current.config.setApiUrl(api.url()).build();
        Device.answerPositive(failed);

        assertNotNull(Device.nextStarted(intro));
        // The retried connect registered the session with the new API.
        assertEquals(FenteRioHelper.getSessionId(app), api.sessions.get("device-1"));
    }
}
