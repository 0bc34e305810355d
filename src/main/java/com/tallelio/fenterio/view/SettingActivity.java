/*
 * Settings screen that shows the login state, the push-notification switch and the app version,
 * and talks to the server through PrefsHelper. Each refresh resets the inherited mode counter and
 * walks MESSAGE_SEQUENCE. Each step posts a message id through handler, and onMessage turns it
 * into a request. The request's callback then calls sendNextMessage, which posts the next id in
 * the sequence. Button clicks post their own message ids into the same switch. The chosen
 * activityResult is handed back when the screen finishes.
 */
package com.tallelio.fenterio.view;

import com.google.gson.JsonObject;

import model.LogoutResponse;

import res.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;

import util.CookieUtil;
import util.DialogUtil;
import util.DisplayUtil;
import util.FenteRioHelper;

import com.tallelio.fenterio.common.FenteRioApplication;

import com.orhanobut.logger.Logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import org.apache.commons.lang3.StringUtils;

import api.PrefsHelper;
import api.PrefsHelper.RequestType;

import app.fenterio.ServerUrls;

import account.LoginType;

import databinding.ActivitySettingBinding;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * 설정 화면
 */
public class SettingActivity extends BaseTourActivity {
    public static final String TAG = SettingActivity.class.getSimpleName();

    // Static 변수
    public static final int MSG_SETTING_CHECK_APP_VERSION = 0x100;
    /**
     * Every id here has a distinct value, for example MSG_SETTING_UPDATE_PUSH_WITHOUT_DIALOG is
     * 0x200 + 0x010 = 0x210, so no two cases in onMessage collide.
     */
    public static final int MSG_SETTING_UPDATE_PUSH = 0x200;
    public static final int MSG_SETTING_UPDATE_PUSH_WITHOUT_DIALOG = MSG_SETTING_UPDATE_PUSH + 0x010;
    public static final int MSG_SETTING_SHOW_UPDATE_DIALOG = 0x300;
    public static final int MSG_SETTING_GOTO_PLAYSTORE = MSG_SETTING_SHOW_UPDATE_DIALOG + 0x010;
    public static final int MSG_SETTING_CHECK_LOGIN = 0x400;
    /**
     * The login group is built on 0x400: REQUEST_LOGIN is 0x500, REQUEST_LOGOUT is 0x600 and
     * GET_USER_INFO is 0x700.
     */
    public static final int MSG_SETTING_REQUEST_LOGIN = MSG_SETTING_CHECK_LOGIN + 0x100;
    public static final int MSG_SETTING_REQUEST_LOGOUT = MSG_SETTING_CHECK_LOGIN + 0x200;
    public static final int MSG_SETTING_GET_USER_INFO = MSG_SETTING_CHECK_LOGIN + 0x300;

    // 화면 갱신 시 순서대로 보내는 메시지
    public static final int[] MESSAGE_SEQUENCE = new int[]{
            MSG_SETTING_CHECK_LOGIN,
            MSG_SETTING_GET_USER_INFO,
            MSG_SETTING_UPDATE_PUSH_WITHOUT_DIALOG,
            MSG_SETTING_CHECK_APP_VERSION
    };

    /**
     * The guide strings are loaded once in onCreate and rendered as HTML by refreshView on every
     * refresh.
     */
    public String whiteGuide;
    public String blackGuide;
    public String guideReplaceApp;
    public Context appContext;

    public PrefsHelper prefsHelper;
    /**
     * Created in onCreate; every sequence step and button action is posted through it, so it must
     * exist before refreshView runs in onResume.
     */
    public WeakHandler handler;

    /**
     * Holds the push state that the sequence and the failure handlers fall back to. refreshView
     * loads it from storage, and a checkbox click overwrites it with the state before that click.
     */
    public boolean pushEnabled;

    public ActivitySettingBinding binding;

    /**
     * Result code passed to setResult by finishWithResult. It starts at 0x2200, becomes 0x2210
     * after a logout response and 0x2220 when the login button is pressed while logged out.
     */
    public int activityResult = 0x2200;

    /**
     * Handles the reply to MSG_SETTING_REQUEST_LOGOUT. Any response, whatever its status, counts
     * as a completed logout.
     */
    public Callback<LogoutResponse> logoutCallback = new Callback<LogoutResponse>() {
        @Override
        public void onResponse(
                final Call<LogoutResponse> call,
                final Response<LogoutResponse> response
        ) {
            // Set before the view refresh, so leaving the screen after a logout reports 0x2210.
            activityResult = 0x2210;
            // The cookie is dropped before refreshView restarts the sequence, so the new pass
            // starts without the login cookie.
            clearLoginCookie();
            refreshView();

            // Logs only whether a "_oltu" cookie is still present, never its value.
            Logger.t(TAG).d("cookie after logut %s",
                    CookieUtil.getCookie("travel.example", "_oltu") != null
            );
        }

        @Override
        public void onFailure(
                final Call<LogoutResponse> call,
                final Throwable t
        ) {
            Logger.t(TAG).d("failure %s", t.getMessage());
            // A failed logout puts the result back to the default, so the caller is not told a
            // logout happened.
            activityResult = 0x2200;
        }
    };
    /**
     * Handles the GET_USER_INFO request. The body's own "status" field chooses the path, not only
     * the HTTP status.
     */
    public Callback<JsonObject> userInfoCallback = new Callback<JsonObject>() {
        // Restarts the whole sequence from MSG_SETTING_CHECK_LOGIN with no delay, rather than
        // retrying only this request.
        private void retry(DialogInterface dialog, int which) {
            restartSequence(0, 0);
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onResponse(
                @NonNull final Call<JsonObject> call,
                @NonNull final Response<JsonObject> response
        ) {
            if (response.isSuccessful()) {
                final JsonObject res = response.body();
                // The JSON "status" value is compared below with 200 and with
                // HttpURLConnection.HTTP_UNAUTHORIZED, which is 401. Any other value only switches
                // to the logged-out layout.
                final int resultCode = res.get("status").getAsInt();
                if (resultCode == 200) {
                    final JsonObject data = res.getAsJsonObject("data");
                    final String userId = data.get("m_id").getAsString();
                    final String userName = data.get("name").getAsString();
                    final String userType = data.get("user_type").getAsString();
                    final String userEmail = data.get("email").getAsString();
                    // The email is shown when it is non-empty, otherwise the id. For example,
                    // email "" and m_id "abc" displays "abc".
                    updateLoginView(true, StringUtils.firstNonEmpty(userEmail, userId),
                            userName, userType
                    );

                    // Stores the server's user id, which makePushUpdateParam later reads back as
                    // the device userId.
                    FenteRioHelper.saveUserId(FenteRioApplication.getInstance(), userId);
                } else if (resultCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // On 401 the logged-out layout is shown and the chain jumps straight to the
                    // version check 50 ms later. This skips the silent push update, and mode is
                    // not advanced.
                    binding.layoutLoggedOut.setVisibility(View.VISIBLE);
                    binding.layoutLoggedIn.setVisibility(View.INVISIBLE);
                    handler.sendEmptyMessageDelayed(MSG_SETTING_CHECK_APP_VERSION, 50);
                } else {
                    binding.layoutLoggedOut.setVisibility(View.VISIBLE);
                    binding.layoutLoggedIn.setVisibility(View.INVISIBLE);
                }
            } else {
                // An HTTP error only shows an alert with a dismiss button and posts no further
                // message, so the sequence stops here.
                createAlertDialog(SettingActivity.this,
                        getString(R.string.app_name_string),
                        getString(R.string.msg_error_train),
                        getString(R.string.ok), (dialog, which) -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }

        @Override
        public void onFailure(
                @NonNull final Call<JsonObject> call,
                final Throwable t
        ) {
            Logger.t(TAG).d("[FAILURE] %s", t.getMessage());

            // The retry dialog is only shown while the activity is not finishing.
            if (!isFinishing()) {
                createTwoButtonAlert(SettingActivity.this,
                        getString(R.string.app_name_string),
                        getString(R.string.msg_error_connect_central),
                        getString(R.string.ok),
                        (dialog, which) -> retry(dialog, which),
                        getString(R.string.cancel),
                        (dialog, which) -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
    };

    /**
     * Handles the version check, the last step of MESSAGE_SEQUENCE. The update button is shown
     * only if either update flag is "Y" and the server version orders after the installed one.
     */
    public Callback<JsonObject> appVersionCallback = new Callback<JsonObject>() {
        private void retry(DialogInterface dialog, int which) {
            restartSequence(0, 0);
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onResponse(
                final Call<JsonObject> call,
                final Response<JsonObject> response
        ) {
            if (response.isSuccessful()) {
                // Expects "data" to contain "forced_update", "optional_update" and "new_version".
                // A missing member makes one of the following getAs calls fail.
                final JsonObject data = response.body().getAsJsonObject("data");
                final JsonObject forcedUpdateData = data.getAsJsonObject("forced_update");
                final JsonObject optionalUpdateData = data.getAsJsonObject("optional_update");

                final String newestVersionCode = data.get("new_version").getAsString();
                final String currentVersionCode =
                        FenteRioHelper.getVersionName(SettingActivity.this.appContext);
                // Compares the dotted parts one by one as numbers, e.g. "3.1.0" is newer than
                // "3.00.13". A version containing anything besides digits and dots makes parseInt
                // throw NumberFormatException.
                final int versionOrder = FenteRioHelper.compareVersions(
                        newestVersionCode, currentVersionCode);

                // Both flags are compared with the exact string "Y". Any other value, "y"
                // included, counts as off.
                final String forcedUpdateEnabled =
                        forcedUpdateData.get("is_activated").getAsString();
                final String optionalUpdateEnabled =
                        optionalUpdateData.get("is_activated").getAsString();

                // Example: forced "N", optional "Y", server "2.5.0", installed "2.4.9".
                // compareVersions is positive, so the button shows with "2.5.0". If both flags are
                // "N", the view says "latest" whatever the versions are.
                if (forcedUpdateEnabled.equals("Y") ||
                        optionalUpdateEnabled.equals("Y")
                ) {
                    if (versionOrder > 0) {
                        updateVersionView(true, newestVersionCode);
                    } else {
                        updateVersionView(false, null);
                    }
                } else {
                    updateVersionView(false, null);
                }

                // mode is already past the last index here, so this call posts nothing and only
                // increments mode.
                sendNextMessage(50);
            } else {
                // An HTTP error shows an alert, and updateVersionView is not called, so
                // layoutVersionInfo keeps whatever visibility it had.
                createAlertDialog(SettingActivity.this,
                        getString(R.string.app_name_string),
                        getString(R.string.msg_error_train),
                        getString(R.string.ok), (dialog, which) -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }

        @Override
        public void onFailure(
                final Call<JsonObject> call,
                final Throwable t
        ) {
            Logger.t(TAG).d("[FAILURE] %s", t.getMessage());

            if (!isFinishing()) {
                createTwoButtonAlert(SettingActivity.this,
                        getString(R.string.app_name_string),
                        getString(R.string.msg_error_connect_central),
                        getString(R.string.ok),
                        (dialog, which) -> retry(dialog, which),
                        getString(R.string.cancel),
                        (dialog, which) -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
    };

    /**
     * Handles the user-triggered push change (MSG_SETTING_UPDATE_PUSH). On any error it rolls the
     * checkbox back to pushEnabled, which holds the state from before the click.
     */
    public Callback<JsonObject> pushUpdateCallback = new Callback<JsonObject>() {
        // Restores the previous state and also reruns the whole refresh sequence from the start.
        private void restoreAndRetry(DialogInterface dialog, int which) {
            setPushChecked(pushEnabled);
            restartSequence(0, 0);
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        // Rolls back only the checkbox and stored flag, without restarting the sequence.
        private void restorePushState(DialogInterface dialog, int which) {
            setPushChecked(pushEnabled);
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onResponse(
                final Call<JsonObject> call,
                final Response<JsonObject> response
        ) {
            if (response.isSuccessful()) {
                // Persists the state the checkbox now shows, which is the value that was sent to
                // the server.
                setPushChecked(binding.cbPush.isChecked());
                // The dialog text is built from the stored flag that the line above just saved, so
                // it matches the sent value.
                showPushResultDialog(FenteRioHelper.isPushEnabled(SettingActivity.this.appContext));
            } else {
                // An HTTP error rolls the checkbox back when OK is pressed. If the dialog is
                // closed another way, the new state stays on screen without being saved.
                createAlertDialog(SettingActivity.this,
                        getString(R.string.app_name_string),
                        getString(R.string.msg_error_train),
                        getString(R.string.ok),
                        (dialog, which) -> restorePushState(dialog, which)).show();
            }
        }

        @Override
        public void onFailure(
                final Call<JsonObject> call,
                final Throwable t
        ) {
            Logger.t(TAG).d("[FAILURE] %s", t.getMessage());
            if (!isFinishing()) {
                createTwoButtonAlert(SettingActivity.this,
                        getString(R.string.app_name_string),
                        getString(R.string.msg_error_connect_central),
                        getString(R.string.ok),
                        (dialog, which) -> restoreAndRetry(dialog, which),
                        getString(R.string.cancel),
                        (dialog, which) -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
    };

    /**
     * Handles the push update sent during the refresh sequence. Any response, success or error
     * status, just advances the chain to the version check.
     */
    public Callback<JsonObject> pushUpdateSilentCallback = new Callback<JsonObject>() {
        private void restoreAndRetry(DialogInterface dialog, int which) {
            // Unlike the user-triggered callback, this one restores from storage rather than from
            // pushEnabled.
            setPushChecked(FenteRioHelper.isPushEnabled(SettingActivity.this.appContext));
            restartSequence(0, 0);
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onResponse(
                final @NotNull
                Call<JsonObject> call,
                final Response<JsonObject> response
        ) {
            sendNextMessage(50);
        }

        @Override
        public void onFailure(
                final Call<JsonObject> call,
                final Throwable t
        ) {
            Logger.t(TAG).d("[FAILURE] %s", t.getMessage());
            if (!isFinishing()) {
                createTwoButtonAlert(SettingActivity.this,
                        getString(R.string.app_name_string),
                        getString(R.string.msg_error_connect_central),
                        getString(R.string.ok),
                        (dialog, which) -> restoreAndRetry(dialog, which),
                        getString(R.string.cancel),
                        (dialog, which) -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
    };

    /**
     * 앱 버전 확인 요청 파라미터 리턴
     *
     * @return 앱 버전 확인 요청 파라미터
     */
    private JsonObject makeUpdateVersionParam() {
        // If getString throws, the error is logged and the object is returned with whatever
        // properties were added before the failure.
        final JsonObject reqParam = new JsonObject();
        try {
            reqParam.addProperty("appId", getString(R.string.app_name));
            reqParam.addProperty("appType", "android");
        } catch (final Exception e) {
            Logger.t(TAG).d("makeUpdateVersionParam %s", e.getMessage());
        }
        return reqParam;
    }

    /**
     * Sets the position in MESSAGE_SEQUENCE and posts that entry. Passing 0 reruns everything from
     * the login check.
     */
    private void restartSequence(final int mode, final long delay) {
        this.mode = mode;
        sendNextMessage(delay);
    }

    /**
     * Posts MESSAGE_SEQUENCE[mode] and then advances mode. A full logged-out pass goes
     * 0→CHECK_LOGIN, 1→GET_USER_INFO, 2→UPDATE_PUSH_WITHOUT_DIALOG, 3→CHECK_APP_VERSION. The call
     * made at mode 4 posts nothing.
     */
    private void sendNextMessage(final long delay) {
        // Bounds check: once mode reaches MESSAGE_SEQUENCE.length (4), calls become no-ops until
        // restartSequence resets it.
        if (mode <= MESSAGE_SEQUENCE.length - 1) {
            handler.sendEmptyMessageDelayed(MESSAGE_SEQUENCE[mode], delay);
        }
        // Incremented even when nothing was posted, so mode can grow past the array length.
        mode++;
    }

    /**
     * Confirming goes through onUpdateConfirm, which posts MSG_SETTING_GOTO_PLAYSTORE. Cancel only
     * closes the dialog.
     */
    private void showUpdateDialog(@NonNull final Context context, @NonNull final String message) {
        if (!isFinishing()) {
            DialogUtil.buildDialogWithButtons(context,
                    getString(R.string.app_name_string),
                    message,
                    getString(R.string.ok),
                    (dialog, which) -> onUpdateConfirm(dialog, which),
                    getString(R.string.cancel),
                    (dialog, which) -> dialog.dismiss()).show();
        }
    }

    /**
     * Formats the result message from the app name, the current time as "yyyy-MM-dd HH:mm" and the
     * agree or disagree text chosen by isOn.
     */
    private void showPushResultDialog(final boolean isOn) {
        if (!isFinishing()) {
            DialogUtil.buildSimpleDialog(SettingActivity.this,
                    getString(R.string.txt_set_notification),
                    String.format(getString(R.string.replace_txt_notification),
                            getString(R.string.replace_app_name),
                            FenteRioHelper.getFormattedDate("yyyy-MM-dd HH:mm"),
                            getString(isOn ? R.string.txt_notification_agree : R.string.txt_notification_disagree)),
                    getString(R.string.ok),
                    (dialog, which) -> dialog.dismiss()).show();
        }
    }

    /**
     * Returns the entry posted by the latest sendNextMessage, because mode has already moved one
     * past it. With mode 0, or mode past the array length, the index is out of bounds.
     */
    private int getCurrentMessage() {
        return MESSAGE_SEQUENCE[mode - 1];
    }

    /**
     * 버튼을 초기화하고 설정하는 메서드
     */
    private void initButtons() {
        binding.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Logger.t(TAG).i("Click Login Button");
                // isLoggedIn is passed as the login state. true asks to confirm logout; false
                // finishes with 0x2220.
                handleLoginButton(isLoggedIn);
            }
        });

        // By the time onClick runs the checkbox has already toggled, so isChecked is the new
        // state.
        binding.cbPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Logger.t(TAG).i("Click Push State Change Button %s",
                        ((CheckBox) view).isChecked()
                );
                // Saves the state before the click (the negated new state), so the push callbacks
                // can roll back to it.
                SettingActivity.this.pushEnabled = !((CheckBox) view).isChecked();
                // Posted with no delay. The request sends binding.cbPush.isChecked(), the new
                // state.
                handler.sendEmptyMessageDelayed(MSG_SETTING_UPDATE_PUSH, 0);
            }
        });

        // The button is visible only after the version check finds a newer version. A click posts
        // the confirm-dialog message 50 ms later.
        binding.btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Logger.t(TAG).i("Click App Update Button");
                handler.sendEmptyMessageDelayed(MSG_SETTING_SHOW_UPDATE_DIALOG, 50);
            }
        });

        // Finishes through the same path as the system back key, so both return activityResult.
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Logger.t(TAG).i("Click Back Button");
                finishWithResult();
            }
        });
    }

    /**
     * 화면을 초기화 하는 메서드
     */
    private void initScreen() {
        // Lays the window out without limits and uses light status and navigation bars, keeping
        // layoutHeader positioned.
        DisplayUtil.setLayoutNoLimitsForView(appContext, this, true, binding.layoutHeader);
        DisplayUtil.setLightStatusBar(this, true);
        DisplayUtil.setLightNavigationBar(appContext, this, true);
    }

    /**
     * Opening the store is posted as its own message 50 ms later, not done inside the dialog
     * callback.
     */
    public final void onUpdateConfirm(DialogInterface dialog, int which) {
        handler.sendEmptyMessageDelayed(MSG_SETTING_GOTO_PLAYSTORE, 50);
        dialog.dismiss();
    }

    /**
     * 푸시 정보 업데이트 요청 파라미터
     * @param isChecked 체크박스가 선택되었는지 여부
     * @return 푸시 정보 업데이트 요청 파라미터
     */
    public final JsonObject makePushUpdateParam(final boolean isChecked) {
        // The body nests two objects, "app" and "device". They are attached only at the end of the
        // try block, so a failure partway through returns an empty top-level object.
        final JsonObject reqParam = new JsonObject();
        final JsonObject reqParamApp = new JsonObject();
        final JsonObject reqParamDevice = new JsonObject();
        try {
            reqParamApp.addProperty("appId", getString(R.string.app_name));
            reqParamApp.addProperty("registrationId",
                    FenteRioHelper.getPushId(appContext)
            );
            // Status, the push window "0800"–"2100" and "appYn" are sent as fixed values. Only
            // pushYn changes with the argument, as "Y" or "N".
            reqParamApp.addProperty("appStatus", "1");
            reqParamApp.addProperty("pushStime", "0800");
            reqParamApp.addProperty("pushEtime", "2100");
            reqParamApp.addProperty("version",
                    FenteRioHelper.getVersionName(appContext)
            );
            reqParamApp.addProperty("pushYn", isChecked ? "Y" : "N");
            reqParamApp.addProperty("deviceId",
                    FenteRioHelper.getAndroidId(appContext)
            );

            reqParamDevice.addProperty("userId",
                    FenteRioHelper.getUserId(appContext)
            );
            reqParamDevice.addProperty("appYn", "Y");
            reqParamDevice.addProperty("model", Build.MODEL);
            reqParamDevice.addProperty("version", Build.VERSION.RELEASE);
            reqParamDevice.addProperty("os", "A");
            // physicalAddress is filled with the Android id, the same value sent as deviceId.
            reqParamDevice.addProperty("physicalAddress",
                    FenteRioHelper.getAndroidId(appContext)
            );

            reqParam.add("app", reqParamApp);
            reqParam.add("device", reqParamDevice);
        } catch (final Exception e) {
            Logger.t(TAG).d("makePushUpdateParam %s", e.getMessage());
        }
        return reqParam;
    }

    @Override
    public void onMessage(final Message msg) {
        switch (msg.what) {
            case MSG_SETTING_CHECK_APP_VERSION:
                Logger.t(TAG).d("MSG_SETTING_CHECK_APP_VERSION");
                prefsHelper.request(RequestType.OLT_REQUEST_APP_VERSION, makeUpdateVersionParam(), appVersionCallback);
                break;

            case MSG_SETTING_UPDATE_PUSH:
                Logger.t(TAG).d("MSG_SETTING_UPDATE_PUSH");
                prefsHelper.request(RequestType.OLT_REQUEST_PUSH_UPDATE, makePushUpdateParam(binding.cbPush.isChecked()), pushUpdateCallback);
                break;

            case MSG_SETTING_UPDATE_PUSH_WITHOUT_DIALOG:
                Logger.t(TAG).d("MSG_SETTING_UPDATE_PUSH_WITHOUT_DIALOG");
                prefsHelper.request(RequestType.OLT_REQUEST_PUSH_UPDATE, makePushUpdateParam(pushEnabled), pushUpdateSilentCallback);
                break;

            case MSG_SETTING_SHOW_UPDATE_DIALOG:
                Logger.t(TAG).d("MSG_SETTING_SHOW_UPDATE_DIALOG");
                // UI : 1. 앱 업데이트 Dialog
                showUpdateDialog(this, getString(R.string.replace_update_txt));
                break;

            case MSG_SETTING_GOTO_PLAYSTORE:
                Logger.t(TAG).d("MSG_SETTING_GOTO_PLAYSTORE");
                FenteRioHelper.openPlayStore(this,
                        appContext.getPackageName()
                );
                break;

            case MSG_SETTING_CHECK_LOGIN:
                // UI : 1. 로그인 상태 표시
                Logger.t(TAG).d("MSG_SETTING_CHECK_LOGIN %s",
                        isLoggedIn
                );
                // Logged in, the user info request is posted directly without sendNextMessage, so
                // mode stays at 1. From here the chain goes on only through userInfoCallback.
                if (isLoggedIn) {
                    handler.sendEmptyMessageDelayed(MSG_SETTING_GET_USER_INFO, 0);
                } else {
                    // Logged out, the logged-out layout is shown and the chain moves on.
                    updateLoginView(isLoggedIn, null, null, null);
                    sendNextMessage(50);
                }
                break;

            // No request is made for this id; the case only logs.
            case MSG_SETTING_REQUEST_LOGIN:
                Logger.t(TAG).d("MSG_SETTING_REQUEST_LOGIN");
                break;

            case MSG_SETTING_REQUEST_LOGOUT:
                Logger.t(TAG).d("MSG_SETTING_REQUEST_LOGOUT");
                // No body is sent; the reply lands in logoutCallback.
                prefsHelper.logout(null, logoutCallback);
                break;

            case MSG_SETTING_GET_USER_INFO:
                Logger.t(TAG).d("MSG_SETTING_GET_USER_INFO");
                if (isLoggedIn) {
                    // The request carries the login cookie value as the X-OLTU-TOKEN header from
                    // makeUserInfoHeaders.
                    prefsHelper.requestWithHeaders(RequestType.OLT_REQUEST_USER_INFO, null, userInfoCallback, makeUserInfoHeaders());
                } else {
                    // Logged out, the user info request is skipped and the next step is sent.
                    sendNextMessage(50);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reads the optional "options" bundle from the launch intent and only logs it. getExtras() is
     * dereferenced directly, so it expects the intent to carry extras.
     */
    public final void loadOptions() {
        final Bundle receivedParam = getIntent().getExtras().containsKey("options") ?
                getIntent().getExtras().getBundle("options") : null;

        Logger.t(TAG).i("startActivityForResult Options : %s",
                receivedParam
        );
    }

    /**
     * Called from onResume and after a logout reply. It rebuilds static texts, reloads the stored
     * push flag and restarts the request sequence from its first step.
     */
    public final void refreshView() {
        Logger.t(TAG).i("refreshView %s", isLoggedIn);
        binding.tvWhiteGuide.setText(Html.fromHtml(whiteGuide));
        binding.tvBlackGuide.setText(Html.fromHtml(blackGuide));
        // pushEnabled is refreshed from storage here, before the sequence sends it in the silent
        // push update.
        pushEnabled = FenteRioHelper.isPushEnabled(appContext);
        setPushChecked(pushEnabled);
        binding.tvAppVersion.setText(FenteRioHelper.getVersionName(appContext));
        // Resets mode to 0 and posts MSG_SETTING_CHECK_LOGIN 50 ms later.
        restartSequence(0, 50);
    }

    public final void clearLoginCookie() {
        // The cookie is removed for the configured base URL; refreshNetworkState then lets the
        // inherited state reflect the change.
        CookieUtil.removeCookie(ServerUrls.getInstance(appContext).getBaseUrl(), "_oltu");
        refreshNetworkState();
    }

    /**
     * Every exit path in this class goes through here, so the caller always receives the current
     * activityResult with no data intent.
     */
    public final void finishWithResult() {
        setResult(activityResult, null);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.t(TAG).i("onActivityResult %d %d %s", requestCode, resultCode, data);
        if (requestCode == 4352) {
            final Bundle bundle =
                    data.getExtras().getBundle("subViewParam");
            ServerUrls.getInstance(appContext).getBaseUrl();

            if (bundle != null) {
                bundle.getBoolean("mainRefresh", false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Logger.t(TAG).i("Back Pressed : %X %X", activityResult, activityResult);
        finishWithResult();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated before initButtons, which attaches listeners to its views.
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initButtons();
        appContext = getApplicationContext();
        whiteGuide = getResources().getString(R.string.order_background_white_guide);
        blackGuide = getResources().getString(R.string.order_background_black_guide);
        guideReplaceApp = getResources().getString(R.string.order_background_guide_replace_app);
        // The handler and PrefsHelper are created here. The sequence itself starts in onResume,
        // which runs after onCreate.
        handler = new WeakHandler(this);
        prefsHelper = new PrefsHelper(appContext);

        loadOptions();

        initScreen();

        // Starts the sequence position at 0; refreshView sets it again on every resume.
        mode = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the sequence position when the activity is destroyed.
        mode = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen reruns the full sequence, so login, push and version data are
        // reloaded each time.
        refreshView();
    }

    /**
     * 해당 액티비티의 포커스 변화에 따른 메서드
     *
     * @param hasFocus 포커스 유무
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // hasFocus 파라미터가 true면 해당 액티비티 포커스 있는 상태 / false면 포커스 잃은 상태
        Logger.t(TAG).i("- onWindowFocusChanged %s", hasFocus);
    }

    /**
     * When isLogin is true, userType must be non-null because equals is called on it. When isLogin
     * is false, the other arguments are ignored.
     */
    public final void updateLoginView(final boolean isLogin,
                    @Nullable final String userEmail,
                    @Nullable final String userMean,
                    @Nullable final String userType) {
        binding.btnLogin.setSelected(isLogin);
        if (isLogin) {
            binding.layoutLoggedOut.setVisibility(View.INVISIBLE);
            binding.layoutLoggedIn.setVisibility(View.VISIBLE);
            binding.btnLogin.setText(R.string.logout);
            binding.tvUserEmail.setText(userEmail);

            // Starts with the email icon, so a userType matching none of the LoginType values also
            // gets the email icon.
            int resId = R.drawable.olt_login_type_email;
            if (userType.equals(LoginType.FenteRio.getValue())) {
                resId = R.drawable.olt_login_type_email;
            } else if (userType.equals(LoginType.Naver.getValue())) {
                resId = R.drawable.olt_login_type_naver;
            } else if (userType.equals(LoginType.Facebook.getValue())) {
                resId = R.drawable.olt_login_type_facebook;
            } else if (userType.equals(LoginType.Apple.getValue())) {
                resId = R.drawable.olt_login_type_apple;
            } else if (userType.equals(LoginType.Kakao.getValue())) {
                resId = R.drawable.olt_login_type_kakao;
            }
            binding.ivLoginType.setImageDrawable(getDrawable(resId));
        } else {
            binding.layoutLoggedIn.setVisibility(View.INVISIBLE);
            binding.layoutLoggedOut.setVisibility(View.VISIBLE);
            binding.btnLogin.setText(R.string.login);
        }
    }

    /**
     * 푸시 설정 체크 박스의 체크 상태를 설정하는 메서드
     *
     * @param isChecked 체크박스의 상태
     */
    public final void setPushChecked(final boolean isChecked) {
        // Each call both updates the checkbox and saves the flag, so every rollback also rewrites
        // the stored preference.
        binding.cbPush.setChecked(isChecked);
        FenteRioHelper.savePushEnabled(SettingActivity.this.appContext, isChecked);
    }

    /**
     * 업데이트가 필요한 경우 버튼 visibility 제어
     *
     * @param needUpdate 업데이트 필요여부
     * @param version    서버에서 받아온 버전 코드
     */
    public final void updateVersionView(final boolean needUpdate, @Nullable final String version) {
        // needUpdate true shows the button and the server version. false hides both and shows the
        // "latest" text.
        if (needUpdate) {
            binding.btnUpdate.setVisibility(View.VISIBLE);
            binding.tvUpdateState.setText(getString(R.string.txt_setVer3_update_new));
            binding.tvNewVersion.setVisibility(View.VISIBLE);
            binding.tvNewVersion.setText(version);
        } else {
            binding.btnUpdate.setVisibility(View.INVISIBLE);
            binding.tvUpdateState.setText(getString(R.string.txt_setVer3_update_lastest));
            binding.tvNewVersion.setVisibility(View.INVISIBLE);
        }
        // The version block becomes visible only after the first version check reply calls this
        // method.
        binding.layoutVersionInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Logged in, a confirm dialog leads through onLogoutConfirm to MSG_SETTING_REQUEST_LOGOUT.
     * Logged out, the screen closes at once.
     */
    public final void handleLoginButton(final boolean loginState) {
        if (loginState) {
            if (!isFinishing()) {
                DialogUtil.buildDialogWithButtons(SettingActivity.this,
                        getString(R.string.app_name_string), getString(R.string.alert_remove_information_logout),
                        getString(R.string.ok),
                        (dialog, which) -> onLogoutConfirm(dialog, which),
                        getString(R.string.cancel),
                        (dialog, which) -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        } else {
            // The result is set before finishWithResult, so the caller receives 0x2220.
            activityResult = 0x2220;
            finishWithResult();
        }
    }

    /**
     * Builds the single header X-OLTU-TOKEN from fetchOltuCookie, for the user info request.
     */
    public final HashMap<String, String> makeUserInfoHeaders() {
        final HashMap<String, String> headers = new HashMap<>();
        headers.put("X-OLTU-TOKEN",
                FenteRioHelper.fetchOltuCookie(appContext)
        );
        return headers;
    }

    /**
     * The logout is posted 50 ms later, and only when a dialog reference was supplied.
     */
    public final void onLogoutConfirm(DialogInterface dialog, int which) {
        if (dialog != null) {
            handler.sendEmptyMessageDelayed(MSG_SETTING_REQUEST_LOGOUT, 50);
            dialog.dismiss();
        }
    }
}
