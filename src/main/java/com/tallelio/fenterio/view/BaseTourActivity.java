package com.tallelio.fenterio.view;

import app.build.ResourceIds;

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

import log.AppLogger;

import h.O_2;
import h.Q_2;

import java.lang.ref.WeakReference;

import k.c_2;

public class BaseTourActivity extends c_2
        implements MessageCallback {
  public static final String TAG = "a";

  public static final int RESULT_BACK = 4096;
  public static final int RESULT_OPEN = 4352;
  public static final int RESULT_RETRY = 4608;
  public static final int RESULT_LOGOUT = 4864;

  public static final int RESULT_FINISH = 8192;
  public static final int RESULT_FINISH_REFRESH = 8448;
  public static final int RESULT_SUBVIEW = 8704;
  public static final int RESULT_ALT = 8720;
  public static final int RESULT_ALT_2 = 8736;

  public Context appContext;

  public boolean checkedFlag = false;
  public int mode = 0;

  public boolean networkFlag = false;
  public String cacheKey = null;


  public static class WeakHandler extends Handler {
    public final WeakReference<BaseTourActivity> activity;

    public WeakHandler(BaseTourActivity activity) {
      this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(@O_2 Message message) {
      BaseTourActivity activity = this.activity.get();
      if (activity != null) {
        activity.onMessage(message);
      }
    }
  }

  @Override
  public void onMessage(Message msg) {
    AppLogger.withTag(TAG).trace("- handleEventMessage");
  }

  public AlertDialog showConfirmDialog(@O_2 Context context, @O_2 DialogInterface.OnClickListener listener) {
    return createAlertDialog(context, getString(ResourceIds.StringIds.alert_title), getString(ResourceIds.StringIds.alert_message), getString(ResourceIds.StringIds.button_yes), listener);
  }


  public AlertDialog showYesNoDialog(@O_2 Context context, @O_2 DialogInterface.OnClickListener listener1, @O_2 DialogInterface.OnClickListener listener2) {
    return showTwoButtonDialog(context, getString(ResourceIds.StringIds.button_yes), listener1, getString(ResourceIds.StringIds.button_no), listener2);
  }

  public AlertDialog showTwoButtonDialog(@O_2 Context context, @O_2 String yesText, @O_2 DialogInterface.OnClickListener listener1, @O_2 String noText, @O_2 DialogInterface.OnClickListener listener2) {
    return createTwoButtonAlert(context, getString(ResourceIds.StringIds.alert_title), getString(ResourceIds.StringIds.alert_message), yesText, listener1, noText, listener2);
  }


  public AlertDialog createAlertDialog (@O_2 Context context, @Q_2 String title, @O_2 String message, @O_2 String yesText, @O_2 DialogInterface.OnClickListener listener) {
    return DialogUtil.buildSimpleDialog(context, title, message, yesText, listener);
  }
  public AlertDialog createTwoButtonAlert (@O_2 Context context, @Q_2 String title, @O_2 String message, @O_2 String yesText, @O_2 DialogInterface.OnClickListener listener1, @O_2 String noText, @O_2 DialogInterface.OnClickListener listener2) {
    return DialogUtil.buildDialogWithButtons(context, title, message, yesText, listener1, noText, listener2);
  }

  public void startActivityWithBundle(Context context, Class cls, Bundle bundle, boolean anim) {
    final Intent intent = new Intent();
    intent.setClass(context, cls);
    if (bundle != null) intent.putExtra("subViewParam", bundle);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            | Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    if (anim)
      overridePendingTransition(ResourceIds.AnimIds.enter, ResourceIds.AnimIds.stay);
  }

  public void refreshNetworkState() {
    networkFlag = FenteRioHelper.hasOltu(appContext);
    cacheKey = CookieUtil.getCookie2(ServerUrls.getInstance(appContext).getBaseUrl(), "_oltu");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    appContext = getApplicationContext();
    checkedFlag = DisplayUtil.hasNavigationBar(appContext);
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
