/*
 * Base activity that collects behavior shared by the app's screens: result-code constants, dialog
 * helpers, a message handler and a record of the login state. onCreate stores the application
 * context and whether the device has a navigation bar. onResume then calls refreshNetworkState,
 * which reads that stored context, so the refresh only works after onCreate has run. The nested
 * WeakHandler passes each message to onMessage, which subclasses override; the default version
 * only logs.
 */
package com.tallelio.fenterio.view;

import res.R;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import app.fenterio.MessageCallback;
import app.fenterio.ServerUrls;

import util.CookieUtil;
import util.DialogUtil;
import util.DisplayUtil;
import util.FenteRioHelper;

import com.orhanobut.logger.Logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import androidx.appcompat.app.AppCompatActivity;

public class BaseTourActivity extends AppCompatActivity
        implements MessageCallback {
  public static final String TAG = "a";

  /**
   * Result codes that subclasses pass to setResult. SubViewActivity returns RESULT_FINISH or
   * RESULT_FINISH_REFRESH, and passes RESULT_BACK as its requestCode argument.
   */
  public static final int RESULT_BACK = 4096;
  public static final int RESULT_OPEN = 4352;
  public static final int RESULT_RETRY = 4608;
  public static final int RESULT_LOGOUT = 4864;

  public static final int RESULT_FINISH = 8192;
  public static final int RESULT_FINISH_REFRESH = 8448;
  public static final int RESULT_SUBVIEW = 8704;
  public static final int RESULT_ALT = 8720;
  public static final int RESULT_ALT_2 = 8736;

  /**
   * Set in onCreate and null before then. Anything that uses it, such as refreshNetworkState, must
   * run after onCreate.
   */
  public Context appContext;

  public boolean hasNavigationBar = false;
  public int mode = 0;

  /**
   * Recomputed by refreshNetworkState on every onResume, so each value reflects the state when the
   * screen last came to the foreground.
   */
  public boolean isLoggedIn = false;
  public String oltuCookie = null;


  /**
   * Holds the activity only weakly, so a message still waiting in the queue does not keep a
   * destroyed activity in memory. Once the activity is collected, later messages are dropped
   * without effect.
   */
  public static class WeakHandler extends Handler {
    public final WeakReference<BaseTourActivity> activity;

    public WeakHandler(BaseTourActivity activity) {
      this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
      BaseTourActivity activity = this.activity.get();
      if (activity != null) {
        activity.onMessage(message);
      }
    }
  }

  @Override
  public void onMessage(Message msg) {
    Logger.t(TAG).v("- handleEventMessage");
  }

  /**
   * Uses the shared alert title and message strings with a single Yes button. It returns the built
   * dialog from createAlertDialog.
   */
  public AlertDialog showConfirmDialog(@NonNull Context context, @NonNull DialogInterface.OnClickListener listener) {
    return createAlertDialog(context, getString(R.string.alert_title), getString(R.string.alert_message), getString(R.string.button_yes), listener);
  }


  /**
   * Passes the localized Yes and No labels to showTwoButtonDialog, which fills in the shared title
   * and message before DialogUtil builds the dialog.
   */
  public AlertDialog showYesNoDialog(@NonNull Context context, @NonNull DialogInterface.OnClickListener listener1, @NonNull DialogInterface.OnClickListener listener2) {
    return showTwoButtonDialog(context, getString(R.string.button_yes), listener1, getString(R.string.button_no), listener2);
  }

  public AlertDialog showTwoButtonDialog(@NonNull Context context, @NonNull String yesText, @NonNull DialogInterface.OnClickListener listener1, @NonNull String noText, @NonNull DialogInterface.OnClickListener listener2) {
    return createTwoButtonAlert(context, getString(R.string.alert_title), getString(R.string.alert_message), yesText, listener1, noText, listener2);
  }


  public AlertDialog createAlertDialog (@NonNull Context context, @Nullable String title, @NonNull String message, @NonNull String yesText, @NonNull DialogInterface.OnClickListener listener) {
    return DialogUtil.buildSimpleDialog(context, title, message, yesText, listener);
  }
  public AlertDialog createTwoButtonAlert (@NonNull Context context, @Nullable String title, @NonNull String message, @NonNull String yesText, @NonNull DialogInterface.OnClickListener listener1, @NonNull String noText, @NonNull DialogInterface.OnClickListener listener2) {
    return DialogUtil.buildDialogWithButtons(context, title, message, yesText, listener1, noText, listener2);
  }

  /**
   * Puts the bundle under the "subViewParam" key, which SubViewActivity.readIntentParams reads. A
   * null bundle adds no extra. The flags start the target in a new task and clear any activities
   * above an existing instance of it. When anim is true, the enter animation is played while the
   * current screen stays in place.
   */
  public void startActivityWithBundle(Context context, Class cls, Bundle bundle, boolean anim) {
    final Intent intent = new Intent();
    intent.setClass(context, cls);
    if (bundle != null) intent.putExtra("subViewParam", bundle);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            | Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    if (anim)
      overridePendingTransition(R.anim.enter, R.anim.stay);
  }

  public void refreshNetworkState() {
    // Login is taken from FenteRioHelper.hasOltu, and the "_oltu" cookie is read for the server's
    // base URL. The cookie is left null if none is stored.
    isLoggedIn = FenteRioHelper.hasOltu(appContext);
    oltuCookie = CookieUtil.getCookie(ServerUrls.getInstance(appContext).getBaseUrl(), "_oltu");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    appContext = getApplicationContext();
    // Computed once per creation and not updated afterwards.
    hasNavigationBar = DisplayUtil.hasNavigationBar(appContext);
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshNetworkState();
  }

}
