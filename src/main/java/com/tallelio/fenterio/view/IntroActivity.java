/*
 * Runs the app's launch screen as a fixed chain of steps and then opens MainActivity, passing on
 * any link target from the intent that started it. Each step is a message code in MSG_SEQUENCE.
 * setStepIndexAndSchedule sets the inherited index mode and posts the code at that index on
 * handler, and the onMessage switch runs the step. A step either moves on at once or leaves the
 * advance to a network callback, dialog button, permission result or animation listener. Posting
 * leaves mode one past the posted step, so moving on reuses mode and repeating a step uses mode -
 * 1. Network steps send JSON built by the make...Params methods through PrefsHelper, and the
 * version check can hold the chain until the user returns from the store.
 */
package com.tallelio.fenterio.view;

import com.google.gson.JsonObject;

import retrofit2.Callback;
import retrofit2.Response;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import api.PrefsHelper;

import com.google.firebase.messaging.FirebaseMessaging;

import app.fenterio.ServerUrls;

import databinding.IntroBinding;

import timber.log.Timber;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import model.OsType;

import org.apache.commons.lang3.StringUtils;

import res.R;

import util.DialogUtil;
import util.DisplayUtil;
import util.FenteRioHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every step, dialog and animation callback shown here ends in onMessage or
 * setStepIndexAndSchedule, which share the step index mode declared in BaseTourActivity.
 */
@RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
public class IntroActivity extends BaseTourActivity {
    /**
     * Not part of MSG_SEQUENCE: it is posted 700 ms after the background animation starts, and its
     * case advances the chain, so it is what carries the sequence past MSG_INTRO_ANIMATION to
     * MSG_CONNECT.
     */
    public static final int MSG_CHECK_ROOTING = 0x100;
    public static final int MSG_REMOTE_CONFIG = 0x200;
    public static final int MSG_CONNECT = 0x300;
    public static final int MSG_CHECK_PERMISSION = 0x400;
    public static final int MSG_PUSH_UPDATE = 0x500;
    public static final int MSG_CHECK_APP_VERSION = 0x600;
    /**
     * Sent by appVersionCallback with the server text under the "message" key; their cases show a
     * dialog and do not advance the step index themselves.
     */
    public static final int MSG_FORCED_UPDATE_DIALOG = 0x610;
    public static final int MSG_OPTIONAL_UPDATE_DIALOG = 0x620;
    public static final int MSG_CHECK_POPUP = 0x700;
    public static final int MSG_MOVE_TO_MAIN = 0x800;
    public static final int MSG_PUSH_PERMISSION_DIALOG = 0x900;

    public static final int MSG_INTRO_ANIMATION = 0x10;
    public static final int MSG_TITLE01_SHOW = 0x11;
    public static final int MSG_TITLE02_SHOW = 0x12;
    public static final int MSG_LOGO_SHOW = 0x132;

    /**
     * Posted by the four timer tasks in startAnimations, each carrying its length under
     * DURATION_KEY; onMessage maps 01 to the background, 02 and 03 to the two titles and 04 to the
     * logo.
     */
    public static final int MSG_ANIMATION_01 = 0x2001;
    public static final int MSG_ANIMATION_02 = 0x2002;
    public static final int MSG_ANIMATION_03 = 0x2003;
    public static final int MSG_ANIMATION_04 = 0x2004;

    public static final String TAG = "IntroActivity";
    /**
     * Bundle key shared by the timer tasks that write an animation length and the onMessage cases
     * that read it back.
     */
    public static final String DURATION_KEY = "duration";

    /**
     * Used by requestMissingPermissions and checked in onRequestPermissionsResult; results with
     * any other code get only the super call.
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;

    // Intro steps, run one after another by scheduleNextStep().
    public static final int[] MSG_SEQUENCE = {
            MSG_REMOTE_CONFIG,
            MSG_INTRO_ANIMATION,
            MSG_CONNECT,
            MSG_CHECK_PERMISSION,
            MSG_PUSH_PERMISSION_DIALOG,
            MSG_PUSH_UPDATE,
            MSG_CHECK_APP_VERSION,
            MSG_CHECK_POPUP,
            MSG_MOVE_TO_MAIN
    };

    /**
     * Checked by collectMissingPermissions below API 33; from API 33 MEDIA_PERMISSIONS is used
     * instead, with the three media read permissions and notifications in place of the external
     * storage pair.
     */
    public static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_PHONE_STATE
    };

    public static final String[] MEDIA_PERMISSIONS = new String[]{
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Created in onCreate from appContext; sends the connect, push update and app version requests
     * to their callbacks.
     */
    public PrefsHelper apiClient;
    public IntroBinding binding;
    public String title;
    /**
     * Permission notice added by showNoticeView and removed by onRetryClicked; kept so the same
     * instance can be removed from the container.
     */
    public View inflatedView;
    /**
     * Created in onCreate before the first step is posted; scheduleNextStep and the callbacks post
     * on it, so no step may be scheduled before onCreate sets it.
     */
    public BaseTourActivity.WeakHandler handler;
    public long launchTime = 0L;

    /**
     * Static, so it outlives this instance; set when either update dialog opens the store, then
     * checked and cleared in onResume to repeat the version check.
     */
    public static boolean returnedFromStore = false;

    /**
     * Handles the MSG_CONNECT request. Any HTTP response, successful or not, advances to the next
     * step; only a transport failure shows the retry or exit dialog.
     */
    public Callback<JsonObject> connectCallback = new Callback<JsonObject>() {
        @Override
        public void onResponse(@org.jetbrains.annotations.NotNull retrofit2.Call<JsonObject> call, @NonNull Response<JsonObject> response) {
            Timber.tag(TAG).d("%s", response.isSuccessful());

            if (response.isSuccessful()) {
                new com.google.gson.Gson();
            }

            // mode already points one past MSG_CONNECT, so this posts MSG_CHECK_PERMISSION (index
            // 3) after 50 ms.
            setStepIndexAndSchedule(mode, 50);
        }

        @Override
        public void onFailure(@NonNull retrofit2.Call<JsonObject> call, Throwable t) {
            Timber.tag(TAG).d("[FAILURE] %s", t.getMessage());
            // No dialog is built once the activity is finishing, and in that case no further step
            // is posted.
            if (!isFinishing()) {
                createTwoButtonAlert(IntroActivity.this,
                        getString(R.string.dialog_title_errorpopup),
                        getString(R.string.dialog_message_failed_connection),
                        getString(R.string.dialog_btn_ok),
                        this::retryOnFailure,
                        getString(R.string.dialog_btn_cancel),
                        this::exitOnFailure).show();
            }
        }

        // Retry repeats the failed step: with mode at 3 after posting MSG_CONNECT, mode - 1 = 2
        // posts MSG_CONNECT again and mode returns to 3.
        public final void retryOnFailure(DialogInterface dialog, int w) {
            if (dialog != null) {
                setStepIndexAndSchedule(mode - 1, 50);
                dialog.dismiss();
            }
        }

        // Cancel ends the intro without opening MainActivity.
        public final void exitOnFailure(DialogInterface dialog, int w) {
            if (dialog != null) {
                dialog.dismiss();
                IntroActivity.this.finish();
            }
        }
    };

    /**
     * Decides the outcome of MSG_CHECK_APP_VERSION: advance, or post one of the update dialog
     * codes, which leaves the chain waiting on the user. A non-successful HTTP response and a
     * transport failure each show a retry or exit dialog, with different messages.
     */
    public Callback<JsonObject> appVersionCallback = new Callback<JsonObject>() {
        @Override
        public void onResponse(@NonNull retrofit2.Call<JsonObject> call, @NonNull Response<JsonObject> response) {
            Timber.tag(TAG).d("%s", response.isSuccessful());

            if (response.isSuccessful()) {
                // Expects body.data to hold forced_update and optional_update objects, each with
                // is_activated, plus a new_version string; if one is absent, a null dereference
                // throws here inside the callback and no step is posted.
                JsonObject data = response.body().getAsJsonObject("data");
                JsonObject force = data.getAsJsonObject("forced_update");
                JsonObject option = data.getAsJsonObject("optional_update");
                String newVersion = data.get("new_version").getAsString();
                String nowVersion = FenteRioHelper.getVersionName(getAppContext(IntroActivity.this));
                // Positive when the server version orders after the installed one; only then is an
                // update dialog considered.
                int versionOrder = FenteRioHelper.compareVersions(newVersion, nowVersion);

                Timber.tag(TAG).i("newversion : %s", newVersion);
                Timber.tag(TAG).i("%s", force);
                Timber.tag(TAG).i("%s", option);

                // Both flags are compared with the exact strings "Y" and "N".
                String isForce = force.get("is_activated").getAsString();
                String isOption = option.get("is_activated").getAsString();

                //  neither a forced nor an optional update is active.
                if (isForce.equals("N") && isOption.equals("N")) {
                    // With both flags off, the chain moves on to MSG_CHECK_POPUP whatever the
                    // version order is.
                    setStepIndexAndSchedule(mode, 50);
                    return;
                }

                //  no need for update: installed version is not older than the new version.
                if (versionOrder <= 0) {
                    // For example, a new_version equal to the installed one gives order 0, and the
                    // chain moves on even with a flag at "Y".
                    setStepIndexAndSchedule(mode, 50);
                } else if (isForce.equals("Y")) {
                    // The forced flag wins: with both flags "Y" and order 1, only the forced
                    // dialog is posted. If the order is positive and neither flag is "Y" but they
                    // are not both "N", no branch runs and nothing is posted.
                    Bundle bundle = new Bundle();
                    bundle.putString("message", force.get("message").getAsString());

                    Message message = new Message();
                    message.what = MSG_FORCED_UPDATE_DIALOG;
                    message.setData(bundle);
                    // Sent through the handler rather than shown here, so the dialog is built in
                    // onMessage.
                    getHandler(IntroActivity.this).sendMessage(message);
                } else if (isOption.equals("Y")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("message", option.get("message").getAsString());

                    Message message = new Message();
                    message.what = MSG_OPTIONAL_UPDATE_DIALOG;
                    message.setData(bundle);
                    getHandler(IntroActivity.this).sendMessage(message);
                }
            } else {
                if (!isFinishing()) {
                    // Offers the same retry and exit choices as a transport failure, with the
                    // failed-response message.
                    createTwoButtonAlert(IntroActivity.this,
                            getString(R.string.dialog_title_errorpopup),
                            getString(R.string.dialog_message_failed_response),
                            getString(R.string.dialog_btn_ok),
                            this::retryOnError,
                            getString(R.string.dialog_btn_cancel),
                            this::exitOnError)
                            .show();
                }
            }
        }

        @Override
        public void onFailure(@NonNull retrofit2.Call<JsonObject> call, Throwable t) {
            Timber.tag(TAG).d("[FAILURE] %s", t.getMessage());
            if (!isFinishing()) {
                createTwoButtonAlert(IntroActivity.this,
                        getString(R.string.dialog_title_errorpopup),
                        getString(R.string.dialog_message_failed_connection),
                        getString(R.string.dialog_btn_ok),
                        this::retryOnFailure,
                        getString(R.string.dialog_btn_cancel),
                        this::exitOnFailure)
                        .show();
            }
        }

        // With mode at 7 after posting the version check, mode - 1 = 6 requests
        // MSG_CHECK_APP_VERSION again after 50 ms.
        public final void retryOnFailure(DialogInterface dialog, int which) {
            if (dialog != null) {
                setStepIndexAndSchedule(mode - 1, 50);
                dialog.dismiss();
            }
        }

        public final void exitOnFailure(DialogInterface dialog, int which) {
            if (dialog != null) {
                dialog.dismiss();
                IntroActivity.this.finish();
            }
        }

        // Repeats the version request exactly as retryOnFailure does.
        public final void retryOnError(DialogInterface dialog, int which) {
            if (dialog != null) {
                setStepIndexAndSchedule(mode - 1, 50);
                dialog.dismiss();
            }
        }

        public final void exitOnError(DialogInterface dialog, int which) {
            if (dialog != null) {
                dialog.dismiss();
                IntroActivity.this.finish();
            }
        }
    };

    /**
     * Any response advances to MSG_CHECK_APP_VERSION after 100 ms; only a transport failure asks
     * whether to retry the push update or exit.
     */
    public Callback<JsonObject> pushUpdateCallback = new Callback<JsonObject>() {
        @Override
        public void onResponse(@NonNull retrofit2.Call<JsonObject> call, @NonNull Response<JsonObject> response) {
            Timber.tag(TAG).d("%s", response.isSuccessful());

            //  proceed whether or not the push update request succeeded.
            setStepIndexAndSchedule(mode, 100);
        }

        @Override
        public void onFailure(@NonNull retrofit2.Call<JsonObject> call, Throwable t) {
            Timber.tag(TAG).d("[FAILURE] %s", t.getMessage());
            if (!isFinishing()) {
                createTwoButtonAlert(IntroActivity.this,
                        getString(R.string.dialog_title_errorpopup),
                        getString(R.string.dialog_message_failed_connection),
                        getString(R.string.dialog_btn_ok),
                        this::retryOnFailure,
                        getString(R.string.dialog_btn_cancel),
                        this::exitOnFailure)
                        .show();
            }
        }

        // With mode at 6 after posting MSG_PUSH_UPDATE, mode - 1 = 5 sends the push update again.
        private void retryOnFailure(DialogInterface dialog, int which) {
            if (dialog != null) {
                setStepIndexAndSchedule(mode - 1, 50);
                dialog.dismiss();
            }
        }

        private void exitOnFailure(DialogInterface dialog, int which) {
            if (dialog != null) {
                dialog.dismiss();
                IntroActivity.this.finish();
            }
        }
    };

    /**
     * Static accessors that the anonymous callbacks and timer tasks use to reach this activity's
     * context and handler.
     */
    public static Context getAppContext(IntroActivity activity) {
        return activity.appContext;
    }

    public static BaseTourActivity.WeakHandler getHandler(IntroActivity activity) {
        return activity.handler;
    }

    /**
     * Sets the index and posts that step. Callers pass mode to move on past the step just run, or
     * mode - 1 to repeat it, because scheduleNextStep leaves mode one past what it posted.
     */
    public final void setStepIndexAndSchedule(int index, long delay) {
        this.mode = index;
        scheduleNextStep(delay);
    }

    // Posts the step at the current index (if any) and advances the index.
    public final void scheduleNextStep(long delay) {
        int index = this.mode;
        // At index 9 or more nothing is posted, but mode still grows; currentStep relies on mode -
        // 1 naming the step posted last.
        if (index <= MSG_SEQUENCE.length - 1) {
            handler.sendEmptyMessageDelayed(MSG_SEQUENCE[index], delay);
        }
        this.mode++;
    }

    /**
     * Copies the link target of the intent that opened this activity onto launchIntent, which is
     * changed in place and returned. An intent with no action leaves it unchanged, while any
     * non-empty action is copied even when it is unrecognised or the host doesn't match.
     */
    public final Intent applyLaunchIntentExtras(Intent launchIntent) {
        Intent ret = launchIntent;

        Intent intent = getIntent();

        String action = intent.getAction();

        Timber.tag(TAG).d("INTENT : %s", intent);
        Timber.tag(TAG).d("INTENT ACTION : %s", action);

        if (StringUtils.isNotEmpty(action)) {
            if (action.equals(Intent.ACTION_VIEW)) {
                // A view intent must carry data with a host, or getHost on null throws; the
                // linkUrl query value, possibly null, becomes RunAppLinkUrl.
                Uri data = intent.getData();
                String host = data.getHost();

                if (host.equals("onlinetourlinkURL")) {
                    String value = data.getQueryParameter("linkUrl");
                    ret.putExtra("RunAppLinkUrl", value);
                }
            } else if (action.equals("android.intent.action.SHORTCUT_VIEW")) {
                Uri data = intent.getData();
                String host = data.getHost();

                if (host.equals("onlinetourlinkURL")) {
                    // Maps the sid query value to a section URL. For example, sid shortcut_hotel
                    // gives getHotelUrl(), and an unknown sid keeps the base URL; a missing sid
                    // leaves sid null, and equals then throws.
                    String sid = data.getQueryParameter("sid");
                    String url = ServerUrls.getInstance(appContext).getBaseUrl();

                    if (sid.equals("shortcut_flight")) {
                        url = ServerUrls.getInstance(appContext).getFlightInterUrl();
                    } else if (sid.equals("shortcut_hotel")) {
                        url = ServerUrls.getInstance(appContext).getHotelUrl();
                    } else if (sid.equals("shortcut_package")) {
                        url = ServerUrls.getInstance(appContext).getPackageUrl();
                    } else if (sid.equals("shortcut_free")) {
                        url = ServerUrls.getInstance(appContext).getFreeUrl();
                    }

                    ret.putExtra("RunAppLinkUrl", url);
                }
            } else if (action.equals("android.intent.action.PUSH_LINK_VIEW")) {
                // A push link intent must carry extras; its olt_push_link_url string is passed on
                // as RunAppLinkUrl.
                Bundle bundle = intent.getExtras();
                Timber.tag(TAG).i("INTENT PUSH LINK %s", bundle.getString("olt_push_link_url"));
                ret.putExtra("RunAppLinkUrl", bundle.getString("olt_push_link_url"));
            }

            ret.setAction(action);
        }

        return ret;
    }

    /**
     * Asks only for the permissions still denied, and the answer arrives in
     * onRequestPermissionsResult, which advances the chain. With none missing, the next step
     * (MSG_PUSH_PERMISSION_DIALOG when mode is 4) is posted here after 100 ms.
     */
    public final void requestMissingPermissions() {
        ArrayList<String> toRequest = collectMissingPermissions();
        if (toRequest.size() > 0) {
            androidx.core.app.ActivityCompat.requestPermissions(this,
                    toRequest.toArray(new String[toRequest.size()]),
                    PERMISSION_REQUEST_CODE);
        } else {
            setStepIndexAndSchedule(mode, 100);
        }
    }

    /**
     * Has a single button, whose OK opens the store and sets returnedFromStore but posts no step;
     * the chain resumes only when onResume repeats the version check.
     */
    public final void showForcedUpdateDialog(@NonNull Context context, @NonNull String message) {
        if (!isFinishing()) {
            DialogUtil.buildSimpleDialog(context,
                    getString(R.string.dialog_title_errorpopup),
                    message,
                    getString(R.string.dialog_btn_ok),
                    (dialog, w) -> onForcedUpdateConfirmed(context, dialog, w)
            ).show();
        }
    }

    /**
     * OK goes to the store as in the forced dialog; the later button clears returnedFromStore and
     * moves on to MSG_CHECK_POPUP.
     */
    public final void showOptionalUpdateDialog(@NonNull Context context, @NonNull String message) {
        Timber.tag(TAG).d("showOptionalUpdateDialog : %d", System.currentTimeMillis());
        if (!isFinishing()) {
            DialogUtil.buildDialogWithButtons(context,
                    getString(R.string.dialog_title_notice),
                    message,
                    getString(R.string.dialog_btn_ok),
                    (dialog, w) -> onOptionalUpdateConfirmed(context, dialog, w),
                    getString(R.string.dialog_btn_after),
                    this::onOptionalUpdateDeclined)
                    .show();
        }
    }

    /**
     * Inflates the notice without attaching it (attachToRoot false), then adds it to the container
     * explicitly; the step waits until its retry button is pressed.
     */
    public final void showNoticeView() {
        inflatedView = getLayoutInflater().inflate(R.layout.view_permission_retry, binding.container, false);
        binding.container.addView(inflatedView);

        Button btnRetry = inflatedView.findViewById(R.id.btn_Retry);
        btnRetry.setOnClickListener(this::onRetryClicked);
    }

    /**
     * Either button leads to showPushResultDialog with the choice, and the step advances only
     * after that result dialog is confirmed.
     */
    public final void showPushPermissionDialog() {
        if (!isFinishing()) {
            DialogUtil.buildDialogWithButtons(this,
                    getString(R.string.dialog_title_push),
                    getString(R.string.dialog_message_push),
                    getString(R.string.dialog_btn_approval),
                    this::onPushAgreed,
                    getString(R.string.dialog_btn_refuse),
                    this::onPushRefused)
                    .show();
        }
    }

    /**
     * Fills the push message format with the app name, the current time as yyyy-MM-dd HH:mm and
     * the label for the choice, in that order; the choice is recorded only when OK is pressed.
     */
    public final void showPushResultDialog(boolean agree) {
        if (!isFinishing()) {
            String title = getString(R.string.dialog_title_push);
            String message = getString(R.string.dialog_push_message);
            String appName = getString(R.string.app_name_no_braces);
            String date = FenteRioHelper.getFormattedDate("yyyy-MM-dd HH:mm");
            String choice = getString(agree ? R.string.dialog_btn_receive : R.string.dialog_nobtn_receive);

            DialogUtil.buildSimpleDialog(this,
                    title,
                    String.format(message, appName, date, choice),
                    getString(R.string.dialog_btn_ok),
                    (dialog, w) -> onPushResultConfirmed(agree, dialog, w))
                    .show();
        }
    }

    /**
     * Schedules four java.util.Timer tasks that post MSG_ANIMATION_01 to 04 with their lengths.
     * The tasks run on the timer's own thread, so they only post messages, and the views are
     * touched in onMessage.
     */
    public final void startAnimations() {
        Timber.tag(TAG).v("START ANIMATION!!!");

        long ani1Duration = 967;
        long ani2Duration = 767;
        long ani3Duration = 667;
        long ani4Duration = 600;

        TimerTask task1 = new TimerTask() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putLong(DURATION_KEY, ani1Duration);

                Message message = new Message();
                message.what = MSG_ANIMATION_01;
                message.setData(bundle);
                getHandler(IntroActivity.this).sendMessage(message);
            }
        };

        TimerTask task2 = new TimerTask() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putLong(DURATION_KEY, ani2Duration);

                Message message = new Message();
                message.what = MSG_ANIMATION_02;
                message.setData(bundle);
                getHandler(IntroActivity.this).sendMessage(message);
            }
        };

        TimerTask task3 = new TimerTask() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putLong(DURATION_KEY, ani3Duration);

                Message message = new Message();
                message.what = MSG_ANIMATION_03;
                message.setData(bundle);
                getHandler(IntroActivity.this).sendMessage(message);
            }
        };

        TimerTask task4 = new TimerTask() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putLong(DURATION_KEY, ani4Duration);

                Message message = new Message();
                message.what = MSG_ANIMATION_04;
                message.setData(bundle);
                getHandler(IntroActivity.this).sendMessage(message);
            }
        };

        Timer timer = new Timer();

        // Start offsets in ms are 33, 233, 667 and 1034; the first two plus their lengths both
        // reach 1000 ms (33 + 967, 233 + 767).
        long dtTask1 = 33;
        long dtTask2 = 233;
        // The third offset reuses ani3Duration, so changing that length also moves when the third
        // task fires.
        long dtTask3 = ani3Duration;
        long dtTask4 = 1034;

        timer.schedule(task1, dtTask1);
        timer.schedule(task2, dtTask2);
        timer.schedule(task3, dtTask3);
        timer.schedule(task4, dtTask4);
    }

    /**
     * Uses the length sent with MSG_ANIMATION_01, 967 ms, on the background image.
     */
    public final void playBackgroundAnimation(long duration) {

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
                Timber.tag(TAG).v("Bg Animation Start");

                // This is how the step chain continues after MSG_INTRO_ANIMATION: 700 ms after the
                // fade starts, MSG_CHECK_ROOTING posts MSG_CONNECT. If this animation never
                // starts, the chain stops.
                getHandler(IntroActivity.this).sendEmptyMessageDelayed(MSG_CHECK_ROOTING, 700);
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                Timber.tag(TAG).v("Bg Animation End");
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
                Timber.tag(TAG).v("Bg Animation Repeat");
            }
        });

        binding.background.setImageAlpha(255);
        binding.background.startAnimation(animation);
    }


    /**
     * Uses the length sent with MSG_ANIMATION_02, 767 ms.
     */
    public final void playTitle01Animation(long duration) {

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.trans_01);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
                // The regex \n matches newline characters, so a multi-line title is logged on one
                // line.
                Timber.tag(TAG).i("Title01 Animation Start : [%s]", getString(R.string.intro_title1_msg).replaceAll("\\n", " "));

                getHandler(IntroActivity.this).sendEmptyMessage(MSG_TITLE01_SHOW);
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                Timber.tag(TAG).v("Title01 Animation End");
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
                Timber.tag(TAG).v("Title01 Animation Repeat");
            }
        });

        animation.setFillEnabled(false);
    }


    /**
     * Uses the length sent with MSG_ANIMATION_03, 667 ms.
     */
    public final void playTitle02Animation(long duration) {

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.trans_02);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
                getHandler(IntroActivity.this).sendEmptyMessage(MSG_TITLE02_SHOW);
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                Timber.tag(TAG).v("Title02 Animation End");
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
                Timber.tag(TAG).v("Title02 Animation Repeat");
            }
        });

        animation.setFillEnabled(false);
    }


    /**
     * Uses the length sent with MSG_ANIMATION_04, 600 ms.
     */
    public final void playLogoAnimation(long duration) {

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.logo);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
                Timber.tag(TAG).v("Logo Animation Start");

                getHandler(IntroActivity.this).sendEmptyMessage(MSG_LOGO_SHOW);
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                Timber.tag(TAG).v("Logo Animation End");
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
                Timber.tag(TAG).v("Logo Animation Repeat");
            }
        });

        animation.setFillEnabled(false);
    }


    /**
     * Final step: starts MainActivity with the link extras and finishes this activity so it is not
     * left on the back stack.
     */
    public final void moveToMain() {
        Intent launchIntent = new Intent(appContext, MainActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Reads this activity's own intent, not launchIntent, and adds the extras to launchIntent.
        launchIntent = applyLaunchIntentExtras(launchIntent);

        startActivity(launchIntent);
        finish();
    }

    /**
     * Returns, in array order, each permission of the set for this SDK level that
     * checkSelfPermission reports as denied; an empty list means there is nothing to request.
     */
    public final ArrayList<String> collectMissingPermissions() {
        ArrayList<String> missingPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (String permission : MEDIA_PERMISSIONS) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                    missingPermissions.add(permission);
                }
            }
        } else {
            for (String permission : STORAGE_PERMISSIONS) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                    missingPermissions.add(permission);
                }
            }
        }

        return missingPermissions;
    }

    /**
     * Without a network, shows a one-button dialog whose OK finishes the activity; otherwise posts
     * the step at mode after 100 ms.
     */
    public final void checkNetworkAndProceed() {
        if (!FenteRioHelper.isNetworkAvailable(this)) {
            if (!isFinishing()) {
                DialogUtil.buildSimpleDialog(this,
                        getString(R.string.dialog_title_errorpopup),
                        getString(R.string.dialog_message_disconnected),
                        getString(R.string.dialog_btn_ok),
                        this::onExitConfirmed).show();
            }
        } else {
            setStepIndexAndSchedule(mode, 100);
        }
    }

    /**
     * Gives the step posted last, so it is valid only after at least one post: with mode 0, as set
     * by onDestroy, index -1 throws.
     */
    public final int currentStep() {
        return MSG_SEQUENCE[mode - 1];
    }

    /**
     * Fetches the messaging token asynchronously and saves only whether that worked, as "Y" or
     * "N"; it plays no part in the step chain.
     */
    public final void registerPushToken() {
        FirebaseMessaging.getInstance()
                .getToken()
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull com.google.android.gms.tasks.Task<String> result) {
                        if (!result.isSuccessful()) {
                            FenteRioHelper.saveToken(getApplicationContext(), "N");
                            Timber.tag(TAG).d("OLTFcmTokenRefreshService : %s", "Fail");
                            return;
                        } else {
                            FenteRioHelper.saveToken(getApplicationContext(), "Y");
                            return;
                        }
                    }
                });
    }

    /**
     * Finishes without opening MainActivity; this handler doesn't check dialog for null.
     */
    public final void onExitConfirmed(DialogInterface dialog, int w) {
        dialog.dismiss();
        IntroActivity.this.finish();
    }

    /**
     * Dismissing the denial notice posts the step at mode, which after MSG_CHECK_PERMISSION (index
     * 3) is MSG_PUSH_PERMISSION_DIALOG; the denied permissions are not requested again here.
     */
    public final void onPermissionRetry(DialogInterface dialog, int which) {
        setStepIndexAndSchedule(mode, 100);
        dialog.dismiss();
    }

    /**
     * Order matters: handler must exist before setStepIndexAndSchedule posts, and apiClient before
     * the MSG_CONNECT step it serves.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = IntroBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        title = getResources().getString(R.string.intro_link);
        registerPushToken();
        handler = new WeakHandler(this);

        apiClient = new PrefsHelper(appContext);
        launchTime = FenteRioHelper.getOpenCount(appContext);

        Timber.tag(TAG).i("IS_DEV : %s", Boolean.FALSE);

        Timber.tag(TAG).i("has navigation bar : %s %d", hasNavigationBar, DisplayUtil.getStatusBarHeight(appContext));
        DisplayUtil.setLayoutNoLimitsForView(appContext, this, true, binding.constraintLayout);

        binding.loadingView.setVisibility(View.GONE);

        // Lets the content extend under the status and navigation bars and hides the status bar,
        // keeping the layout stable.
        int visibility = View.SYSTEM_UI_FLAG_FULLSCREEN;
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        getWindow().getDecorView().setSystemUiVisibility(visibility);

        // Starting at index 0 with no delay posts MSG_REMOTE_CONFIG and leaves mode at 1.
        mode = 0;
        setStepIndexAndSchedule(mode, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the index is reset here; the static returnedFromStore keeps its value.
        mode = 0;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Timber.tag(TAG).i("- onNewIntent : %s", intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // grantResults and permissions are parallel arrays, so index pairs each result with its
        // name. An empty result array adds nothing and is treated as all granted.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            ArrayList<String> missingPermissions = new ArrayList<>();
            int index = 0;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    Timber.tag(TAG).d("denied permission : %s", permissions[index]);
                    missingPermissions.add(permissions[index]);
                }
                index++;
            }
            // Any denial shows a notice that continues through onPermissionRetry; with all
            // granted, the next step is posted after 100 ms.
            if (missingPermissions.size() > 0) {
                if (!isFinishing()) {
                    DialogUtil.buildSimpleDialog(this,
                            getString(R.string.dialog_title_errorpopup),
                            getString(R.string.dialog_message_failed_permission),
                            getString(R.string.dialog_btn_ok),
                            this::onPermissionRetry).show();
                }
            } else {
                for (String permission : permissions) {
                    Timber.tag(TAG).d("accepted permission : %s", permission);
                }
                setStepIndexAndSchedule(mode, 100);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.tag(TAG).d("current index : %d", mode);

        // Re-run the version check after returning from the store.
        if (returnedFromStore && currentStep() == MSG_CHECK_APP_VERSION) {
            // For example, after the forced dialog mode is 7 and step 6 is MSG_CHECK_APP_VERSION,
            // so 7 - 1 repeats the version check 300 ms later. The && skips currentStep while the
            // flag is false.
            returnedFromStore = false;
            setStepIndexAndSchedule(mode - 1, 300);
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Handles both the MSG_SEQUENCE steps and the helper codes. Steps with no work post the
        // next one at once; network, dialog and permission steps leave the advance to their
        // callbacks.
        switch (msg.what) {
            case MSG_INTRO_ANIMATION:
                Timber.tag(TAG).d("MSG_INTRO_ANIMATION");
                startAnimations();
                break;

            case MSG_CHECK_ROOTING:
                Timber.tag(TAG).d("MSG_INTRO_CHECK_ROOTING");
                // Reached from the background animation, not from MSG_SEQUENCE; mode is 2 here, so
                // MSG_CONNECT is posted.
                setStepIndexAndSchedule(mode, 0);
                break;

            case MSG_REMOTE_CONFIG:
                Timber.tag(TAG).d("MSG_INTRO_REMOTE_CONFIG");
                // Only advances, posting index 1, MSG_INTRO_ANIMATION, at once.
                setStepIndexAndSchedule(mode, 0);
                break;

            case MSG_CONNECT:
                Timber.tag(TAG).d("MSG_INTRO_CONNECT");
                apiClient.request(PrefsHelper.RequestType.OLT_REQUEST_CONNECT, makeConnectParams(), connectCallback);
                break;

            case MSG_CHECK_PERMISSION:
                Timber.tag(TAG).d("MSG_INTRO_CHECK_PERMISSION CHECKED : %s", FenteRioHelper.isIntroPermissionChecked(appContext));
                // The notice appears only until onRetryClicked saves the check; after that this
                // step moves straight on.
                if (!FenteRioHelper.isIntroPermissionChecked(appContext)) {
                    showNoticeView();
                } else {
                    setStepIndexAndSchedule(mode, 100);
                }
                break;

            case MSG_PUSH_UPDATE:
                Timber.tag(TAG).d("MSG_INTRO_PUSH_UPDATE");
                apiClient.request(PrefsHelper.RequestType.OLT_REQUEST_PUSH_UPDATE, makePushUpdateParams(), pushUpdateCallback);
                break;

            case MSG_CHECK_APP_VERSION:
                Timber.tag(TAG).d("MSG_INTRO_CHECK_APP_VERSION");
                apiClient.request(PrefsHelper.RequestType.OLT_REQUEST_APP_VERSION, makeAppVersionParams(), appVersionCallback);
                break;

            case MSG_FORCED_UPDATE_DIALOG:
                // Shows the dialog and waits; the chain continues from onResume after the store,
                // or from the optional dialog's later button.
                showForcedUpdateDialog(this, msg.getData().getString("message"));
                break;

            case MSG_OPTIONAL_UPDATE_DIALOG:
                showOptionalUpdateDialog(this, msg.getData().getString("message"));
                break;

            case MSG_CHECK_POPUP:
                Timber.tag(TAG).d("MSG_INTRO_CHECK_POPUP");
                // Makes no request; it posts MSG_MOVE_TO_MAIN after 300 ms.
                setStepIndexAndSchedule(mode, 300);
                break;

            case MSG_MOVE_TO_MAIN:
                Timber.tag(TAG).d("MSG_INTRO_MOVE_TO_MAIN");
                moveToMain();
                break;

            case MSG_PUSH_PERMISSION_DIALOG:
                Timber.tag(TAG).d("MSG_INTRO_SHOW_PUSH_PERMISSION_DIALOG");
                // Asks only until a choice has been saved by onPushResultConfirmed.
                if (!FenteRioHelper.isPushAgreed(appContext)) {
                    showPushPermissionDialog();
                } else {
                    setStepIndexAndSchedule(mode, 50);
                }
                break;

            case MSG_ANIMATION_01:
                Bundle bundle01 = msg.getData();

                Timber.tag(TAG).i("MSG_INTRO_ANIMATION01 %d", bundle01.getLong(DURATION_KEY));

                playBackgroundAnimation(bundle01.getLong(DURATION_KEY));
                break;

            case MSG_ANIMATION_02:
                Bundle bundle02 = msg.getData();

                Timber.tag(TAG).i("MSG_INTRO_ANIMATION02 %d", bundle02.getLong(DURATION_KEY));

                playTitle01Animation(bundle02.getLong(DURATION_KEY));
                break;

            case MSG_ANIMATION_03:
                Bundle bundle03 = msg.getData();

                Timber.tag(TAG).i("MSG_INTRO_ANIMATION03 %d", bundle03.getLong(DURATION_KEY));

                playTitle02Animation(bundle03.getLong(DURATION_KEY));
                break;

            case MSG_ANIMATION_04:
                Bundle bundle04 = msg.getData();

                Timber.tag(TAG).i("MSG_INTRO_ANIMATION04 %d", bundle04.getLong(DURATION_KEY));

                playLogoAnimation(bundle04.getLong(DURATION_KEY));
                break;

            default:
                break;
        }
    }

    /**
     * Opens the store and marks the return, leaving mode at 7 so that onResume can repeat the
     * version check; no step is posted here.
     */
    public final void onForcedUpdateConfirmed(Context context, DialogInterface dialog, int w) {
        FenteRioHelper.openPlayStore(this, context.getPackageName());
        returnedFromStore = true;
        dialog.dismiss();
    }

    public final void onOptionalUpdateConfirmed(Context context, DialogInterface dialog, int w) {
        FenteRioHelper.openPlayStore(this, context.getPackageName());
        returnedFromStore = true;
        dialog.dismiss();
    }

    /**
     * Moves on from the version check: with mode at 7, MSG_CHECK_POPUP is posted after 100 ms.
     */
    public final void onOptionalUpdateDeclined(DialogInterface dialog, int w) {
        returnedFromStore = false;
        dialog.dismiss();

        setStepIndexAndSchedule(mode, 100);
    }

    /**
     * Saves the check first, so MSG_CHECK_PERMISSION won't show the notice again, then asks for
     * permissions and removes the notice.
     */
    public final void onRetryClicked(View v) {
        FenteRioHelper.saveIntroPermissionCheck(appContext, true);
        requestMissingPermissions();
        binding.container.removeView(inflatedView);
    }

    public final void onPushAgreed(DialogInterface dialog, int w) {
        showPushResultDialog(true);
        dialog.dismiss();
    }

    public final void onPushRefused(DialogInterface dialog, int w) {
        showPushResultDialog(false);
        dialog.dismiss();
    }

    /**
     * Saves that a choice was made and whether push is on, then posts MSG_PUSH_UPDATE (index 5)
     * after 50 ms, so its parameters are built after the choice is stored.
     */
    public final void onPushResultConfirmed(boolean allow, DialogInterface dialog, int w) {
        FenteRioHelper.savePushAgreed(appContext);
        FenteRioHelper.savePushEnabled(appContext, allow);

        setStepIndexAndSchedule(mode, 50);
        dialog.dismiss();
    }

    /**
     * Builds the flat body of the connect request. A failing getter stops the fill at that field,
     * keeps the fields already added, and the partial object is still sent.
     */
    public final JsonObject makeConnectParams() {
        JsonObject params = new JsonObject();

        try {
            params.addProperty("appId", getString(R.string.app_id));
            params.addProperty("deviceId", FenteRioHelper.getAndroidId(appContext));
            params.addProperty("sessionId", FenteRioHelper.getSessionId(appContext));
            params.addProperty("userId", FenteRioHelper.getUserId(appContext));
            params.addProperty("model", Build.MODEL);
            params.addProperty("deviceVersion", Build.VERSION.RELEASE);
            params.addProperty("appVersion", FenteRioHelper.getVersionName(appContext));
            params.addProperty("deviceOS", OsType.Android.getValue());
        } catch (Exception e) {
            Timber.tag(TAG).d("makeConnectLoggingParam %s", e.getMessage());
        }

        return params;
    }

    public final JsonObject makePopupParams() {
        JsonObject params = new JsonObject();

        try {
            params.addProperty("appId", getString(R.string.app_id));
            params.addProperty("index", "S");
            params.addProperty("type", "I");
        } catch (Exception e) {
            Timber.tag(TAG).d("makePopupParam %s", e.getMessage());
        }

        return params;
    }

    /**
     * Nests app and device objects under params. Both are attached only at the end of the try, so
     * an exception in any getter sends an empty object; pushStime and pushEtime are fixed strings.
     */
    public final JsonObject makePushUpdateParams() {
        JsonObject params = new JsonObject();

        JsonObject app = new JsonObject();
        JsonObject device = new JsonObject();

        try {
            app.addProperty("appId", getString(R.string.app_id));
            app.addProperty("registrationId", FenteRioHelper.getPushId(appContext));
            app.addProperty("appStatus", "1");
            app.addProperty("pushStime", "0800");
            app.addProperty("pushEtime", "2100");
            app.addProperty("version", FenteRioHelper.getVersionName(appContext));
            app.addProperty("pushYn", FenteRioHelper.getPushState(appContext));
            app.addProperty("deviceId", FenteRioHelper.getAndroidId(appContext));

            device.addProperty("userId", FenteRioHelper.getUserId(appContext));
            device.addProperty("appYn", "Y");
            device.addProperty("model", Build.MODEL);
            device.addProperty("version", Build.VERSION.RELEASE);
            device.addProperty("os", "A");
            device.addProperty("physicalAddress", FenteRioHelper.getAndroidId(appContext));

            params.add("app", app);
            params.add("device", device);
        } catch (Exception e) {
            Timber.tag(TAG).d("makePushUpdateParam %s", e.getMessage());
        }

        return params;
    }


    /**
     * Builds the body of the version check, with appType always "android".
     */
    public final JsonObject makeAppVersionParams() {
        JsonObject params = new JsonObject();

        try {
            params.addProperty("appId", getString(R.string.app_id));
            params.addProperty("appType", "android");
        } catch (Exception e) {
            Timber.tag(TAG).d("makeUpdateVersionParam %s", e.getMessage());
        }

        return params;
    }
}
