package com.tallelio.fenterio.view;

import res.R;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.fenterio.ServerUrls;

import util.DialogUtil;
import util.DisplayUtil;
import util.FenteRioHelper;

import databinding.SubViewBinding;

import com.orhanobut.logger.Logger;

import androidx.annotation.NonNull;

import com.tallelio.fenterio.common.FenteRioApplication;
import org.apache.commons.lang3.StringUtils;

import java.net.URISyntaxException;

import api.PrefsHelper;

public class SubViewActivity extends BaseTourActivity {
  public static final String TAG = "SubViewActivity";
  public static final String NICE_AUTH_TAG = "<NICE_AUTH>";
  public static final int REQUEST_CODE = 256;
  public static final int[] REQUEST_CODES = new int[]{256};

  public WeakHandler handler = null;
  public PrefsHelper prefsHelper;

  public SubViewBinding binding;

  public int pendingCount = 0;

  /**
   * Filled by readIntentParams. onCreate must call it before setupHeader reads title and before
   * loadUrl reads openUrl.
   */
  public String title = null;
  public String openUrl = null;
  public String returnUrl = null;
  public boolean refreshMain = false;
  public int requestCode = 0;


  private void setupCloseButton() {
    binding.closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Logger.t(TAG).v("close");
        // Sends back the launching intent unchanged, so the caller receives its own subViewParam
        // bundle with the RESULT_FINISH code.
        returnResult(RESULT_BACK, RESULT_FINISH, getIntent());
      }
    });
  }

  private void setupHeader() {
    DisplayUtil.setLayoutNoLimitsForView(appContext, this, true, binding.headerLayout);
    binding.titleText.setText(title);
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void configureWebView(WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient) {
    webView.getSettings().setAllowContentAccess(true);
    webView.getSettings().setAllowFileAccess(true);
    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    webView.getSettings().setUserAgentString(FenteRioHelper.getUserAgent(appContext));

    webView.getSettings().setJavaScriptEnabled(true);
    // This later call replaces the earlier LOAD_DEFAULT setting, so pages load with LOAD_NO_CACHE.
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.getSettings().setDefaultTextEncodingName(FenteRioApplication.ENCODING_UTF8);

    webView.getSettings().setGeolocationEnabled(true);
    webView.getSettings().setBuiltInZoomControls(true);

    // Pages served over HTTPS are blocked from loading any HTTP subresources.
    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setSaveFormData(false);
    // With multiple windows off, links that target a new window load in this same WebView.
    webView.getSettings().setSupportMultipleWindows(false);
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    webView.setWebViewClient(webViewClient);
    webView.setWebChromeClient(webChromeClient);
    // A static setting that applies to every WebView in the process, not only this one.
    WebView.setWebContentsDebuggingEnabled(false);
    webView.getSettings().setDomStorageEnabled(true);

    // Exposes the bridge to page scripts as window.oltapp. Scripts can call only the methods
    // marked @JavascriptInterface, which here means closeSubview.
    webView.addJavascriptInterface(new SubViewJsBridge(appContext), "oltapp");

    webView.setHorizontalScrollBarEnabled(false);
    // Consumes every long press, so the WebView's default long-press handling never runs.
    webView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return true;
      }
    });

    webView.setOnScrollChangeListener(scrollListener);
    webView.setDownloadListener(downloadListener);
  }

  private void readIntentParams() {
    // 번들 추출
    Bundle bundle = getIntent().getExtras().getBundle("subViewParam");

    String defaultTitle = getString(R.string.subview_title);

    this.title = bundle.getString("subViewTitle", defaultTitle);
    this.openUrl = bundle.getString("openURL");
    // When the bundle has no returnURL, the server's base URL is used.
    this.returnUrl = bundle.getString("returnURL", ServerUrls.getInstance(appContext).getBaseUrl());
    this.refreshMain = bundle.getBoolean("mainRefresh", false);
    // Read from the top-level extras, not from the bundle. It is 0 when absent.
    this.requestCode = getIntent().getExtras().getInt("requestCode");

    Logger.t(TAG).d("INTENT : %s %d", bundle, requestCode);
  }

  /**
   * Left empty, which replaces the base class's logging, so handler messages have no effect on
   * this screen.
   */
  @Override
  public void onMessage(Message msg) {

  }

  public WebViewClient webViewClient = new WebViewClient() {

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
      Logger.t(TAG).d("onPageStarted : %s", url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
      Logger.t(TAG).d("onPageFinished : %s", url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      Logger.t(TAG).d("onReceivedError : %d", error.getErrorCode());
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
      super.onUnhandledKeyEvent(view, event);
      Logger.t(TAG).d("onUnhandledKeyEvent : %d", event.getKeyCode());
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Logger.t(TAG).d("shouldOverrideUrlLoading : %s", url);
      // For a null or empty URL, the call defers to the default, which returns false and lets the
      // WebView handle the load itself.
      if (StringUtils.isEmpty(url)) return super.shouldOverrideUrlLoading(view, url);

      // Web and script URLs are loaded in this same WebView. Returning true tells WebView the load
      // has been handled.
      if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:")) {
        view.loadUrl(url);
        return true;
      }

      Intent intent = null;

      // Parses the intent URI and adds the BROWSABLE category. It clears the component and
      // selector so that only apps matching the intent's filters can receive it. For example, a
      // link naming package P opens the Play Store page for P when P is not enabled, and launches
      // the intent otherwise.
      if (url.startsWith("intent://")) {
        try {
          intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
          intent.addCategory(Intent.CATEGORY_BROWSABLE);
          intent.setComponent(null);
          intent.setSelector(null);
          String packageName = intent.getPackage();

          Logger.t(NICE_AUTH_TAG).i("PASS APP : %s installed : %s", packageName, FenteRioHelper.isAppEnabled(appContext, packageName));

          boolean appEnabled = FenteRioHelper.isAppEnabled(appContext, packageName);
          if (!appEnabled) {
            FenteRioHelper.openPlayStore(SubViewActivity.this, packageName);
          } else {
            SubViewActivity.this.startActivity(intent);
          }
          return true;
        }
        catch (URISyntaxException e) {
          Logger.t(NICE_AUTH_TAG).i("URISyntaxException %s", e);
          return false;
        }
        catch (ActivityNotFoundException e) {
          String packageName = intent.getPackage();
          Logger.t(NICE_AUTH_TAG).i("ActivityNotFoundException %s", e);
          FenteRioHelper.openPlayStore(SubViewActivity.this, packageName);
          return false;
        }
        catch(Exception e) {
          Logger.t(NICE_AUTH_TAG).i("Exception %s", e);
          return false;
        }
      } else {

        try {
          // Used only to check that the URL parses. A malformed URL returns false, and the intent
          // is then rebuilt below.
          intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
          // The URI string is not valid.
          Logger.t(TAG).i("URI Parse Exception : Bad URI %s", e.getMessage());
          return false;
        }


        // Any other scheme, for example "tel:123", is sent as a BROWSABLE VIEW intent to whatever
        // app handles it. If no app matches, the method returns false.
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);

        try {
          SubViewActivity.this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
          Logger.t(TAG).i("ActivityNotFoundException %s", e);
          return false;
        }
        return true;
      }
    }
  };

  public class SubViewJsBridge {
    public Context context;

    public SubViewJsBridge(Context context) {
      this.context = context;
    }

    @JavascriptInterface
    public void closeSubview(@NonNull String returnURL, @NonNull String mainRefresh) {
      Logger.t(TAG).d("CALL closeSubview : %s %s", returnURL, mainRefresh);

      Bundle param = new Bundle();
      param.putString("returnURL", returnURL);
      param.putBoolean("mainRefresh", Boolean.valueOf(mainRefresh));
      Intent resultIntent = new Intent();
      resultIntent.putExtra("subViewParam", param);
      returnResult(RESULT_BACK, RESULT_FINISH_REFRESH, resultIntent);
    }
  }

  public final WebChromeClient webChromeClient = new WebChromeClient() {

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
      return true;
    }

    @Override
    public void onRequestFocus(WebView view) {
      super.onRequestFocus(view);
    }

    @Override
    public void onCloseWindow(WebView window) {
      super.onCloseWindow(window);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      Logger.t(TAG).d("WebChromeClient onJsAlert %s %s", url, message);
      if (!isFinishing()) {
        DialogUtil.buildSimpleDialog(SubViewActivity.this, SubViewActivity.this.getString(R.string.alert_title), message, SubViewActivity.this.getString(R.string.button_yes), (dialog, which) -> result.confirm()).show();
      }
      return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
      Logger.t(TAG).d("WebChromeClient onJsConfirm %s %s", url, message);
      if (!isFinishing()) {
        DialogUtil.buildDialogWithButtons(SubViewActivity.this, SubViewActivity.this.getString(R.string.alert_title), message, SubViewActivity.this.getString(R.string.button_yes), (dialog, which) -> result.confirm(), SubViewActivity.this.getString(R.string.button_cancel), (dialog, which) -> result.cancel()).show();
      }
      return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
      super.onJsBeforeUnload(view, url, message, result);
      return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
      super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
      super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
      super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
      super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
      return false;
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
      super.getVisitedHistory(callback);
    }
  };

  public View.OnScrollChangeListener scrollListener = (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
    Logger.t(TAG).d("scroll : %d %d %d %d", scrollX, scrollY, oldScrollX, oldScrollY);
  };

  /**
   * Reads data's extras for logging, so data must carry extras. It then sets the result and
   * finishes, so the caller receives resultCode and data.
   */
  public final void returnResult(int requestCode, int resultCode, Intent data) {
    Logger.t(TAG).d("getIntent : %s", data.getExtras().getBundle("subViewParam"));

    setResult(resultCode, data);
    finish();
  }

  public DownloadListener downloadListener = (url, userAgent, contentDisposition, mimetype, contentLength) -> handleDownload(url, userAgent, contentDisposition, mimetype, contentLength);

  public final void handleDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    Logger.t(TAG).i("SubActivity downloadListener");

    DownloadManager.Request request;
    try {
      // Uri.parse accepts any text, but the Request constructor throws IllegalArgumentException
      // for URIs that are not HTTP or HTTPS. In that case no download starts.
      request = new DownloadManager.Request(Uri.parse(url));
    } catch (IllegalArgumentException e) {
      Logger.t(TAG).i("download not started : %s", e.getMessage());
      return;
    }
    request.setMimeType(mimetype);
    // Attaches the WebView's cookies for the URL, so the download request carries the same session
    // as the page.
    String cookies = CookieManager.getInstance().getCookie(url);
    request.addRequestHeader("cookie", cookies);
    request.addRequestHeader("User-Agent", userAgent);
    request.setDescription("Downloading file...");
    // guessFileName builds a name from the Content-Disposition header, the URL and the MIME type.
    // The same name is used for the notification title and the saved file.
    request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
    request.allowScanningByMediaScanner();
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    // Saves the file into the public Downloads directory and shows a notification that stays after
    // the download completes.
    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
    dm.enqueue(request);
    Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
  }

  @Override
  public void onBackPressed() {
    // Back acts like the close button. The exit animation is applied after finish has been called.
    returnResult(RESULT_BACK, RESULT_FINISH, getIntent());
    overridePendingTransition(R.anim.stay, R.anim.exit);

  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = SubViewBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    setupCloseButton();

    Logger.t(TAG).d("initializeActivity - %s", TAG);

    // 핸들러 설정
    handler = new WeakHandler(this);

    // 설정 초기화
    prefsHelper = new PrefsHelper(appContext);

    // 화면 표시 설정
    DisplayUtil.setLightStatusBar(this, true);
    DisplayUtil.setLightNavigationBar(appContext, this, true);


    // appContext is set by super.onCreate, and readIntentParams needs it for the default
    // returnURL. The title and URL must be read before the header is set up and the page is
    // loaded.
    readIntentParams();
    setupHeader();
    configureWebView(binding.webView, webViewClient, webChromeClient);
    binding.webView.loadUrl(openUrl);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Clears the back history and the cache, including files on disk, when the screen is
    // destroyed.
    binding.webView.clearHistory();
    binding.webView.clearCache(true);
    SubViewActivity.this.finish();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Only logs the new intent; the page parameters are not read again.
    Logger.t(TAG).i("intent : %s", intent);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

}
