/*
 * Drives the push service with data-only messages and checks what it posts: channel, texts, tap
 * intent and style. It also covers default texts for empty fields, the hour window and app filter,
 * the wake lock's hold and release, token saving, the registration body and the token-refresh
 * work. Each test starts at local noon by moving the default time zone. Each ends by restoring the
 * zone and releasing any wake lock, since both are static and would otherwise carry into the next
 * test.
 */
package com.tallelio.fenterio.common.fcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.tallelio.fenterio.view.IntroActivity;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import start.Device;

import support.AppCase;

import util.FenteRioHelper;
import util.WakeLockUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OLTFirebaseMessagingServiceTest extends AppCase {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test object is created, before setHour changes it, so restoreZone can put
     * it back.
     */
    final TimeZone zone = TimeZone.getDefault();
    OLTFirebaseMessagingService service;
    ShadowNotificationManager notifications;

    @Before
    public void createService() {
        Device.createProviders();
        // Robolectric creates the service and runs its onCreate, so onMessageReceived can be
        // called directly.
        service = Robolectric.setupService(OLTFirebaseMessagingService.class);
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Noon lies inside the hours in which the service posts; the filter test moves to 22 and
        // 7, which lie outside.
        setHour(12);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        // WakeLockUtil.wakeLock is static, so a lock left over from one test would be seen by the
        // next test's checks.
        WakeLockUtil.releaseWakeLock();
    }

    /** Moves the default time zone so that the local hour is now the given one. */
    static void setHour(int hour) {
        // Whole hours since the epoch, modulo 24, give the current UTC hour, and the zone's raw
        // offset is the hour difference in milliseconds. At 15:xx UTC, setHour(12) sets an offset
        // of (12 − 15) × 3,600,000 = −10,800,000, so local time reads 12:xx. Offsets range from
        // −23 to +23 hours.
        long utcHour = System.currentTimeMillis() / 3_600_000 % 24;
        TimeZone.setDefault(new SimpleTimeZone((int) ((hour - utcHour) * 3_600_000), "push-test"));
    }

    void receive(Map<String, String> data) {
        // The service reads only the data map; the destination address the builder takes is never
        // checked.
        service.onMessageReceived(new RemoteMessage.Builder("olt@fcm.googleapis.com").setData(data).build());
    }

    @Test
    public void oltMessageShowsANotificationThatOpensTheIntroWithItsLink() {
        receive(Map.of("appId", "olt", "alert", "Sale", "message", "Hotels -30%", "urlLink", "https://m.travelapp.example/sale"));

        List<Notification> posted = notifications.getAllNotifications();
        // Exactly one notification, on the event channel the application created.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("olt_channel_event", notification.getChannelId());
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hotels -30%", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent, and its shadow returns the Intent it wraps, so
        // the target, action and extra can be compared.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(IntroActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("android.intent.action.PUSH_LINK_VIEW", tap.getAction());
        assertEquals("https://m.travelapp.example/sale", tap.getStringExtra("olt_push_link_url"));

        // After a second message, the notification at index 0 must carry the new link, not the one
        // from the first message.
        receive(Map.of("appId", "olt", "alert", "Stay", "urlLink", "https://m.travelapp.example/hotel/busan"));
        Notification second = notifications.getAllNotifications().get(0);
        assertEquals("https://m.travelapp.example/hotel/busan",
                shadowOf(second.contentIntent).getSavedIntent().getStringExtra("olt_push_link_url"));
    }

    @Test
    public void emptyTitleAndMessageTakeTheDefaults() {
        // An empty alert and an absent message both fall back to the app's default string
        // resources.
        receive(Map.of("appId", "olt", "alert", "", "urlLink", "https://m.travelapp.example"));

        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(res.R.string.push_default_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(res.R.string.push_default_message), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void otherAppsAndHoursOutsideTheWindowPostNothing() {
        // Three messages that must each be dropped: a foreign appId, then an olt message at 22:00
        // and another at 07:00.
        receive(Map.of("appId", "other", "alert", "Sale"));
        setHour(22);
        receive(Map.of("appId", "olt", "alert", "Sale"));
        setHour(7);
        receive(Map.of("appId", "olt", "alert", "Sale"));

        assertEquals(0, notifications.size());
        // Dropped messages leave no wake lock behind.
        assertNull(WakeLockUtil.wakeLock);
    }

    @Test
    public void imageThatLoadsGivesBigPictureElseText() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address; the real port is read
        // back to build the URLs.
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/deal.png")) {
                // Serves the app's own notification icon bytes, so the service gets a real
                // decodable image.
                try (InputStream png = app.getResources().openRawResource(res.R.mipmap.notification_large_icon)) {
                    byte[] bytes = png.readAllBytes();
                    exchange.sendResponseHeaders(200, bytes.length);
                    exchange.getResponseBody().write(bytes);
                }
            } else {
                // -1 tells HttpServer the response has no body.
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        images.start();
        String host = "http://127.0.0.1:" + images.getAddress().getPort();
        try {
            receive(Map.of("appId", "olt", "alert", "Sale", "imgPath", host + "/deal.png"));
            // A loadable image switches the notification to BigPictureStyle, which Notification
            // records by class name in EXTRA_TEMPLATE.
            assertEquals(Notification.BigPictureStyle.class.getName(),
                    notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEMPLATE));

            receive(Map.of("appId", "olt", "alert", "Sale", "imgPath", host + "/missing.png"));
            // A 404 for the image leaves only the text, shown with BigTextStyle.
            assertEquals(Notification.BigTextStyle.class.getName(),
                    notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEMPLATE));
        } finally {
            // Stopped in finally with no delay, so the port is released even when an assertion
            // fails.
            images.stop(0);
        }
    }

    @Test
    public void wakeLockIsHeldThenReleasedAfterTheDelay() throws Exception {
        receive(Map.of("appId", "olt", "alert", "Sale"));

        // Held right after the message. After the configured release delay plus a 500 ms margin,
        // the static field is cleared.
        assertTrue(WakeLockUtil.wakeLock.isHeld());
        Thread.sleep(app.getResources().getInteger(res.R.integer.wake_lock_release_delay) + 500);
        assertNull(WakeLockUtil.wakeLock);
    }

    @Test
    public void newTokenIsSavedAndSentInTheRegistration() {
        service.onNewToken("push-token-1");

        // The registration has an app part (token, app id, installed version, push flag) and a
        // device part whose os is OsType.Android's code.
        JsonObject registration = service.buildRegistrationJson(app);
        JsonObject appPart = registration.getAsJsonObject("app");
        assertEquals("push-token-1", FenteRioHelper.getPushId(app));
        assertEquals("push-token-1", appPart.get("registrationId").getAsString());
        assertEquals("olt", appPart.get("appId").getAsString());
        assertEquals("3.00.13", appPart.get("version").getAsString());
        // N because this test saved no push agreement.
        assertEquals("N", appPart.get("pushYn").getAsString());
        assertEquals("A", registration.getAsJsonObject("device").get("os").getAsString());
    }

    @Test
    public void tokenRefreshWorkRunsAndRecordsTheFailedFetch() throws Exception {
        // Enqueues the refresh work with WorkManager, which the test later finds by the worker's
        // class name as tag.
        service.scheduleTokenRefresh();

        String key = OLTFcmTokenRefreshWorker.class.getName();
        // Waits until the worker writes N under ot_token_refreshed in the FENTERIO preferences,
        // its record of the failed token fetch.
        assertTrue(Device.runUntil(() -> "N".equals(app.getSharedPreferences("FENTERIO", Context.MODE_PRIVATE).getString("ot_token_refreshed", null))));
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(key).get();
        // The work still ends SUCCEEDED: the failed fetch is recorded, not reported to WorkManager
        // as a failure.
        assertEquals(WorkInfo.State.SUCCEEDED, work.get(0).getState());
    }
}
