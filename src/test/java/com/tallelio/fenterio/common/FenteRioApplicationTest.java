/*
 * Checks what application start-up left behind, using Robolectric's application instance: logger
 * setup, notification channel, named Firebase app, analytics, API client and open counter. It also
 * checks how activity starts and stops drive the application's foreground state.
 */
package com.tallelio.fenterio.common;

import android.app.Activity;
import android.app.NotificationManager;

import api.ApiRequestBuilder;

import app.fenterio.ServerUrls;

import java.util.ArrayList;
import java.util.List;

import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import state.AppState;

import support.AppCase;

import util.FenteRioHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class FenteRioApplicationTest extends AppCase {

    @Test
    public void startSetsUpLoggerChannelFirebaseApiClientAndOpenCount() {
        // Robolectric creates the application and runs its onCreate before each test, so
        // everything asserted here was set up before the test body.
        FenteRioApplication app = (FenteRioApplication) RuntimeEnvironment.getApplication();

        // The app's log adapter keeps every line out of logcat.
        Logger.e("probe");
        // ShadowLog captures logcat output. An empty list for the app's tag means the installed
        // adapter did not pass the probe on.
        assertTrue(ShadowLog.getLogsForTag(FenteRioApplication.LOGGER_TAG).isEmpty());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("olt_channel_event"));
        assertEquals("FenteRioMonitor", FenteRioApplication.firebaseApp.getName());
        assertNotNull(FenteRioApplication.analytics);
        // The client published at start-up is built on the API address from the server URL list.
        assertEquals(ServerUrls.getInstance(app).getApiUrl(), ApiRequestBuilder.current.config.apiUrl);
        // Robolectric gives each test a fresh application with cleared preferences, so one launch
        // counts as 1.
        assertEquals(1, FenteRioHelper.getOpenCount(app));

        // The deletion listener the app registered reports through the logger.
        List<String> lines = new ArrayList<>();
        // This adapter accepts every priority and tag, so the listener's line is caught at
        // whatever level it logs.
        Logger.addLogAdapter(new LogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return true;
            }

            @Override
            public void log(int priority, String tag, String message) {
                lines.add(message);
            }
        });
        FenteRioApplication.firebaseApp.delete();
        // The list itself is the failure message, showing what was logged instead.
        assertTrue(lines.toString(), lines.stream().anyMatch(line -> line.startsWith("FIREBASE onDeleted FenteRioMonitor : ")));
    }

    @Test
    public void activityStartsAndStopsMoveTheAppState() {
        FenteRioApplication app = (FenteRioApplication) RuntimeEnvironment.getApplication();
        // No activity has started yet, and the state already reads FOREGROUND.
        assertEquals(AppState.FOREGROUND, app.getAppState());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
        // Going from zero to one started activity gives RETURNED_TO_FOREGROUND. A second start
        // while one is already running reads FOREGROUND.
        assertEquals(AppState.RETURNED_TO_FOREGROUND, app.getAppState());
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        assertEquals(AppState.FOREGROUND, app.getAppState());

        first.stop();
        assertEquals(AppState.FOREGROUND, app.getAppState());
        // Only the stop that leaves no started activity moves the state to BACKGROUND.
        second.stop();
        assertEquals(AppState.BACKGROUND, app.getAppState());
    }
}
