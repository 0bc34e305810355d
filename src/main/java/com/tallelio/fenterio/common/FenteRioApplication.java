/*
 * Sets up process-wide services when the application process starts, and tracks whether any
 * activity is visible. onCreate stores the application in the static instance and installs a
 * Logger adapter. initServices then registers the lifecycle tracker, starts a named Firebase app
 * with analytics when options are found, creates the push notification channel, configures the API
 * request builder and bumps the open counter. The inner tracker counts started activities and
 * writes appState through setAppState, which getAppState then reports. analytics and firebaseApp
 * are static and shared across the process.
 */
package com.tallelio.fenterio.common;

import res.R;
import app.fenterio.ServerUrls;

import state.AppState;

import api.ApiErrorHandler;
import api.ApiRequestBuilder;
import api.ApiResponseParser;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import util.FenteRioHelper;

import com.google.firebase.analytics.FirebaseAnalytics;

import okhttp3.logging.HttpLoggingInterceptor;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseAppLifecycleListener;
import com.google.firebase.FirebaseOptions;

/**
 * Application subclass holding process-wide state: the app instance, analytics, the Firebase app,
 * and the foreground/background state kept by ActivityLifecycleTracker.
 */
public class FenteRioApplication extends Application
{
    /** logging tag */
    public static final String APP_TAG = FenteRioApplication.class.getSimpleName();

    /**
     * Tag and stack settings passed to PrettyFormatStrategy in initLogger; with a method count of
     * 0, no caller method lines are printed.
     */
    public static final String LOGGER_TAG = "OLT_LOGGER";
    public static final int LOG_METHOD_OFFSET = 7;
    public static final int LOG_METHOD_COUNT = 0;

    /**
     * Encoding and content type handed to the API request builder in initServices; both name
     * UTF-8, so the declared charset matches the body encoding.
     */
    public static final String ENCODING_UTF8 = "UTF-8";
    public static final String JSON_CONTENT_TYPE = "application/json; charset=UTF-8";

    public static String getTag() {
        return APP_TAG;
    }

    /**
     * Starts as FOREGROUND before any activity has started; ActivityLifecycleTracker updates it
     * through setAppState as activities start and stop.
     */
    public AppState appState = AppState.FOREGROUND;

    /**
     * Reads the app_id string resource, the same value buildRegistrationJson sends as appId.
     */
    public String getAppName() {
        return this.getString(R.string.app_id);
    }

    /**
     * Set by initContext at the start of onCreate, before the logger and services are initialised,
     * so later steps and other classes can reach the application statically.
     */
    public static FenteRioApplication instance;

    /**
     * Caches the application context as the static instance and returns it; the cast throws
     * ClassCastException if the application context is not a FenteRioApplication.
     */
    public FenteRioApplication initContext(Context context) {
        return (instance = (FenteRioApplication) context.getApplicationContext());
    }

    /**
     * Created lazily by getAnalytics and shared process-wide; initFirebase triggers its creation
     * only when Firebase options exist.
     */
    public static FirebaseAnalytics analytics;

    public AppState getAppState() {
        return appState;
    }

    /**
     * Static so the inner tracker can pass the outer instance explicitly; it overwrites the field
     * with no check of the previous state.
     */
    public static void setAppState(FenteRioApplication application, AppState state) {
        application.appState = state;
    }

    /**
     * Holds the named Firebase app started in initFirebase, with deletionListener and a
     * background-state logger attached.
     */
    public static FirebaseApp firebaseApp;

    // ================================================================================================
    // Method
    // ================================================================================================

    public final void initServices()
    {
        // Registered first, so the tracker sees every activity started after this point; its
        // counter begins at 0.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        initFirebase();
        // Created at startup so that a channel with the id
        // OLTFirebaseMessagingService.CHANNEL_EVENT exists before any push notification is posted.
        createNotificationChannel("olt_channel_event");
        // Configures the API client from string resources and ServerUrls, with the UTF-8 JSON
        // constants above, the app's parser and error handler, and OkHttp BODY logging, which logs
        // full request and response bodies.
        new ApiRequestBuilder.ApiRequestBuilderConfig<>(getApplicationContext())
                             .setName(getResources().getString(R.string.api_name))
                             .setApiUrl(ServerUrls.getInstance(getApplicationContext()).getApiUrl())
                             .setBaseUrl(ServerUrls.getInstance(getApplicationContext()).getBaseUrl())
                             .setEncoding(ENCODING_UTF8)
                             .setUserAgent(FenteRioHelper.getUserAgent(getApplicationContext()))
                             .setContentType(JSON_CONTENT_TYPE)
                             .setResponseParser(ApiResponseParser.class)
                             .setErrorHandler(ApiErrorHandler.class)
                             .setLogLevel(HttpLoggingInterceptor.Level.BODY)
                             .build();
        // Usage Count
        FenteRioHelper.incrementOpenCount(this);
    }

    /**
     * synchronized so that concurrent first calls create a single FirebaseAnalytics reference;
     * after that the cached value is returned and the context argument is ignored.
     */
    public static synchronized FirebaseAnalytics getAnalytics(Context context)
    {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context);
        }
        return analytics;
    }

    /**
     * Returns the instance cached by initContext in onCreate; if that has not run yet, it
     * constructs one with new.
     */
    public static FenteRioApplication getInstance()
    {
        if (instance == null) {
            instance = new FenteRioApplication();
        }
        return instance;
    }

    /**
     * Creates the channel only when no channel with this id exists, so later launches leave an
     * existing channel as the system already holds it.
     */
    public final void createNotificationChannel(String id)
    {
        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel existsChannel = manager.getNotificationChannel(id);
        if (existsChannel == null) {
            CharSequence name = getString(R.string.notification_channel_name);
            String description = getString(R.string.notification_channel_description);
            // Default importance: the notification makes sound but does not pop up as a heads-up.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(getResources().getColor(R.color.notification_light_color));
            channel.enableVibration(true);
            // Alternating off and on durations in milliseconds, starting with a 100 ms wait before
            // the first 200 ms vibration.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            manager.createNotificationChannel(channel);
        }
    }

    public final void initFirebase()
    {
        // Without Firebase options, no Firebase app or analytics instance is created here and
        // firebaseApp stays null.
        FirebaseOptions firebaseOptions = FirebaseOptions.fromResource(getApplicationContext());
        if (firebaseOptions != null) {
            // Registers the app under the firebase_app_name resource rather than as the default
            // app; the returned instance is kept in firebaseApp.
            firebaseApp = FirebaseApp.initializeApp(getApplicationContext(), firebaseOptions, getResources().getString(R.string.firebase_app_name));
            // deletionListener is an instance field set at construction, so it is already non-null
            // when onCreate reaches this call.
            firebaseApp.addLifecycleEventListener(deletionListener);
            firebaseApp.addBackgroundStateChangeListener(state -> Logger.t(APP_TAG).i("FIREBASE onBackgroundStateChanged : %s", state));
            // Creates the shared analytics instance now, so later getAnalytics calls return the
            // cached one.
            getAnalytics(this);
        }
    }

    /**
     * Logs the key and value Firebase passes when this app is deleted.
     */
    public FirebaseAppLifecycleListener deletionListener = (key, value) -> Logger.t(APP_TAG).d("FIREBASE onDeleted %s : %s", key, value.toString());

    /**
     * Initialize with library Load the log
     */
    public final void initLogger()
    {
        // The format omits thread info and caller lines and tags output with LOGGER_TAG; because
        // isLoggable below returns false, none of it reaches logcat through this adapter.
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                                          .showThreadInfo(false)
                                          .methodOffset(LOG_METHOD_OFFSET)
                                          .methodCount(LOG_METHOD_COUNT)
                                          .tag(LOGGER_TAG)
                                          .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy)
        {
            /** Suppresses all log output */
                @Override
            public boolean isLoggable(int priority, String tag) { return false; }
        });
    }

    // ================================================================================================
    // Interface Method
    // ================================================================================================

    @Override
    public void onCreate()
    {
        // Order matters: initContext sets the static instance before logging or service setup
        // runs, and initLogger adds the adapter before the first Logger call below.
        super.onCreate();
        initContext(this);
        initLogger();
        Logger.t(APP_TAG).v("- onCreate()");
        initServices();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        Logger.t(APP_TAG).v("- onLowMemory()");
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
        Logger.t(APP_TAG).v("- onTerminate()");
    }

    // ================================================================================================
    // Inner Class Definition
    // ================================================================================================

    public class ActivityLifecycleTracker implements ActivityLifecycleCallbacks
    {
        /**
         * Number of activities started but not yet stopped; it goes from 0 to 1 on the first start
         * and back to 0 when the last visible activity stops.
         */
        public int startedActivityCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
            Logger.t(getTag()).d("[onActivityCreated] %s", activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Logger.v("[onActivityDestroyed] %s", activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Logger.t(getTag()).d("[onActivityPaused] %s", activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logger.v("[onActivityResumed] %s", activity.getClass().getSimpleName());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Logger.v("[onActivitySaveInstanceState] %s", activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityStarted(Activity activity)
        {

            // The pre-increment means the check sees the new count: 0→1 marks
            // RETURNED_TO_FOREGROUND, also on the very first launch, while reaching 2 or more
            // marks FOREGROUND.
            if (++startedActivityCount == 1) {
                setAppState(FenteRioApplication.this, AppState.RETURNED_TO_FOREGROUND);

            } else if (startedActivityCount > 1) {
                setAppState(FenteRioApplication.this, AppState.FOREGROUND);
            }
        }

        @Override
        public void onActivityStopped(Activity activity)
        {
            Logger.v("[onActivityStopped] %s", activity.getClass().getSimpleName());
            // Trace: with two started activities the count is 2; stopping one leaves 1 and the
            // state unchanged, and stopping the other reaches 0 and sets BACKGROUND.
            if (--startedActivityCount == 0) {
                setAppState(FenteRioApplication.this, AppState.BACKGROUND);
            }
        }

    }

}
