/*
 * Receives Firebase data messages and turns them into one system notification that opens
 * IntroActivity with the message's link. onMessageReceived accepts a message only between 08:00
 * and 21:59 local time and only when its appId is "olt". It fills a missing title and text from
 * resources, then posts through showNotification or showTextNotification, which both start from
 * buildNotificationBuilder. After posting it holds a wake lock for a delay set in resources.
 * onNewToken stores new tokens through registerToken, and buildRegistrationJson assembles the app
 * and device payload from the stored token and device details.
 */
package com.tallelio.fenterio.common.fcm;

import com.google.gson.JsonObject;

import res.R;

import image.ImageLoader;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import util.FenteRioHelper;
import util.WakeLockUtil;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tallelio.fenterio.view.IntroActivity;

import com.orhanobut.logger.Logger;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OLTFirebaseMessagingService extends FirebaseMessagingService
{
    public static final  String TAG = OLTFirebaseMessagingService.class.getSimpleName();

    /**
     * Must equal the channel id created in FenteRioApplication.initServices, or nothing is shown
     * on Android 8 and later.
     */
    private static final String CHANNEL_EVENT = "olt_channel_event";

    /**
     * Keys of the message's data map; appId decides whether a message is handled, and the others
     * supply the notification's title, text, image and link.
     */
    public static final String KEY_ALERT                    = "alert";
    public static final String KEY_MESSAGE                  = "message";
    public static final String KEY_IMG_PATH                 = "imgPath";
    public static final String KEY_URL_LINK                 = "urlLink";
    public static final String KEY_REGID                    = "regid";
    public static final String KEY_POPUP_YN                 = "popupYn";
    public static final String KEY_APP_ID                   = "appId";

    /**
     * Fixed request code shared by every content intent; with FLAG_UPDATE_CURRENT, each new
     * notification replaces the extras of the previous pending intent, so the link opened is
     * always the latest one.
     */
    public static final int    PENDING_INTENT_REQUEST_CODE  = 256;
    /**
     * Inclusive hour bounds on a 24-hour clock: hour 21 passes, so a message at 21:59 is shown,
     * while one at 22:00 or 07:59 is dropped.
     */
    public static final int    PUSH_START_HOUR              = 8;
    public static final int    PUSH_END_HOUR                = 21;

    public OLTFirebaseMessagingService() {
        Logger.t(TAG).v("OLTFirebaseMessagingService init");
    }

    /**
     * The expanded form shows the full message under the alert title; posting with id 100, the
     * same id showNotification uses, replaces whichever push notification is currently shown.
     */
    public static void showTextNotification(Context context, String regid, String alert, String message, String url)
    {
        Notification.Builder builder = buildNotificationBuilder(context, regid, alert, message, url);
        Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
        bigTextStyle.setBigContentTitle(alert);
        bigTextStyle.bigText(message);

        builder.setStyle(bigTextStyle);
        builder.setChannelId(CHANNEL_EVENT);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(100, builder.build());
    }

    /**
     * NotificationCompat variant of buildNotificationBuilder: same title, text, colour, sound and
     * IntroActivity content intent, with the channel passed to the constructor instead of through
     * setChannelId.
     */
    public static NotificationCompat.Builder buildCompatNotification(Context context, String regid, String alert, String message, String url)
    {
        NotificationCompat.Builder builderConfig =
            new NotificationCompat.Builder(context, CHANNEL_EVENT)
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setTicker(alert)
                .setContentTitle(alert)
                .setContentText(message)
                .setColor(Color.parseColor("#FF24AAE1"))
                .setAutoCancel(true);

        Intent intent = new Intent(context, IntroActivity.class);
        intent.setAction("android.intent.action.PUSH_LINK_VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                      | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                      | Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
        intent.putExtra("olt_push_link_url", url);
        builderConfig.setContentIntent(
            PendingIntent.getActivity(
                context,
                PENDING_INTENT_REQUEST_CODE,
                intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
            )
        );
        builderConfig.setDefaults(Notification.DEFAULT_VIBRATE);
        builderConfig.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        return builderConfig;
    }

    /**
     * Builds the shared base for both posting paths; callers add their own style, and the content
     * intent opens IntroActivity carrying the url.
     */
    public static Notification.Builder buildNotificationBuilder(Context context, String regid, String alert, String message, String url)
    {
        // The single-argument Notification.Builder has no channel, so setChannelId below is what
        // lets it post on Android 8 and later.
        Notification.Builder builder =
            new Notification.Builder(context)
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setTicker(alert)
                .setContentTitle(alert)
                .setContentText(message)
                .setColor(Color.parseColor("#FF24AAE1"))
                .setAutoCancel(true);

        builder.setChannelId(CHANNEL_EVENT);
        // The custom action and the olt_push_link_url extra carry the push link to IntroActivity;
        // FLAG_ACTIVITY_NEW_TASK is needed because the context is a service, not an activity.
        Intent intent = new Intent(context, IntroActivity.class);
        intent.setAction("android.intent.action.PUSH_LINK_VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
        );
        intent.putExtra("olt_push_link_url", url);
        // FLAG_IMMUTABLE stops the intent from being filled in when the pending intent is sent;
        // Android 12 and later require either it or FLAG_MUTABLE.
        builder.setContentIntent(
            PendingIntent.getActivity(
                context,
                PENDING_INTENT_REQUEST_CODE,
                intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
            )
        );
        // Vibration uses the default pattern and sound uses the default notification ringtone; on
        // Android 8 and later the channel's own settings decide these instead.
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        return builder;
    }

    /**
     * Only paths starting with http, which includes https, are loaded; if the path is anything
     * else or loadBitmap returns null, the message falls back to showTextNotification, so a
     * missing image still yields a notification.
     */
    public static void showNotification(final Context context, final String regid, final String alert, final String message, final String imgPath, final String url)
    {
        Bitmap bmp = null;
        if (imgPath != null && imgPath.startsWith("http")) {
            bmp = ImageLoader.getInstance().loadBitmap(imgPath);
        }
        if (bmp == null) {
            showTextNotification(context, regid, alert, message, url);
            return;
        }

        Notification.Builder builder = buildNotificationBuilder(context, regid, alert, message, url);
        Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(alert);
        // The summary text is the message, shown below the picture when the notification is
        // expanded.
        bigPictureStyle.setSummaryText(message);
        bigPictureStyle.bigPicture(bmp);
        builder.setStyle(bigPictureStyle);
        builder.setChannelId(CHANNEL_EVENT);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(100, builder.build());
    }

    /**
     * Enqueues a one-time token refresh work request.
     */
    public final void scheduleTokenRefresh()
    {
        // Runs OLTFcmTokenRefreshWorker once, with no constraints or input data; the worker
        // records a Y or N flag depending on whether a token can be fetched.
        OneTimeWorkRequest refreshRequest = new OneTimeWorkRequest.Builder(OLTFcmTokenRefreshWorker.class).build();
        WorkManager.getInstance(this).enqueue(refreshRequest);
    }

    /**
     * Saves the token as the push id, which buildRegistrationJson later reads back as
     * registrationId.
     */
    public final void registerToken(String token) {
        Logger.t(TAG).d("[REGISTRATION_ID] - %s",  token);
        FenteRioHelper.savePushId(this, token);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Map<String, String> data = remoteMessage.getData();
        Logger.t(TAG).d("From : %s",            remoteMessage.getFrom());
        Logger.t(TAG).d("MessageId : %s",       remoteMessage.getMessageId());
        Logger.t(TAG).d("MessageType : %s",     remoteMessage.getMessageType());
        Logger.t(TAG).d("CollapseKey : %s",     remoteMessage.getCollapseKey());
        Logger.t(TAG).d("data : %s",            remoteMessage.getData());

        // The hour comes from formatting the current time as "HH" in the default time zone and
        // parsing it; for example, 14:35 gives 14, which passes the window check below.
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDate = new SimpleDateFormat("HH");
        int currTime = Integer.parseInt(simpleDate.format(d));
        if ((currTime >= PUSH_START_HOUR &&  currTime <= PUSH_END_HOUR) && data != null) {
            String appId = data.get(KEY_APP_ID);
            String alert = data.get(KEY_ALERT);
            String message = data.get(KEY_MESSAGE);
            String imgPath = data.get(KEY_IMG_PATH);
            String urlLink = data.get(KEY_URL_LINK);
            String regid = data.get(KEY_REGID);

            // Null-safe comparison: messages with no appId, or with any other value, post nothing
            // and take no wake lock.
            if ("olt".equals(appId)) {
                // Header Message
                if (alert == null || alert.length() == 0) {
                    alert = getResources().getString(R.string.push_default_title);
                }
                if (message == null || message.length() == 0) {
                    message = getResources().getString(R.string.push_default_message);
                }
    
                // Message, ImagePath
                if (imgPath != null && imgPath.length() != 0) {
                    // Any non-empty imgPath goes to showNotification, which itself falls back to
                    // text when the image cannot be loaded.
                    showNotification(this, regid, alert, message, imgPath, urlLink);
                } else {
                    showTextNotification(this, regid, alert, message, urlLink);
                }
                
                // The wake lock is held after posting and released by a timer after the
                // wake_lock_release_delay resource value, in milliseconds; the timer's thread
                // then ends.
                WakeLockUtil.acquireWakeLock(this);
                Timer timer  = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        WakeLockUtil.releaseWakeLock();
                        timer.cancel();
                    }
                };
    
                timer.schedule(timerTask, getResources().getInteger(R.integer.wake_lock_release_delay));
            }
        }
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    /**
     * Called with a newly issued registration token.
     */
    @Override
    public void onNewToken(String token)
    {
        Logger.t(TAG).d("on New Token token : %s", token);
        registerToken(token);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

    /**
     * Builds the app and device registration payload.
     * @param context
     */
    public final JsonObject buildRegistrationJson(Context context)
    {
        // Both nested objects are attached only after all their properties are set, so an
        // exception from a helper call above leaves the returned object empty rather than partly
        // filled.
        JsonObject pushJson = new JsonObject();
        JsonObject app = new JsonObject();
        JsonObject device = new JsonObject();
        try {
            // app
            app.addProperty("appId",           getString(R.string.app_id));
            app.addProperty("registrationId",  FenteRioHelper.getPushId(context));
            app.addProperty("appStatus",       "1");
            // pushStime and pushEtime are fixed HHmm strings, 0800 and 2100, and are not derived
            // from PUSH_START_HOUR and PUSH_END_HOUR.
            app.addProperty("pushStime",       "0800");
            app.addProperty("pushEtime",       "2100");
            app.addProperty("version",         FenteRioHelper.getVersionName(context));
            app.addProperty("pushYn",          FenteRioHelper.getPushState(context));
            app.addProperty("deviceId",        FenteRioHelper.getAndroidId(context));
            // device
            device.addProperty("userId",            "");
            device.addProperty("appYn",             "Y");
            device.addProperty("model",             android.os.Build.MODEL);
            device.addProperty("version",           android.os.Build.VERSION.RELEASE);
            device.addProperty("os",                "A");
            device.addProperty("physicalAddress",   FenteRioHelper.getAndroidId(context));

            pushJson.add("app",       app);
            pushJson.add("device",    device);

        } catch (Exception e) {
            Logger.t(TAG).d("%s", e.getMessage());
        }
        return pushJson;
    }

}
