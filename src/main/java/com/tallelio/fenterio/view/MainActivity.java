/*
 * Hosts one WebView that loads a start URL, exposes a JavaScript bridge named oltapp, and hands
 * navigations, file picking, downloads and permission requests to native Android. onCreate must
 * register the three result launchers before the activity starts, then configures the WebView with
 * the client objects held in fields, picks the start URL from the launching intent and loads it.
 * shouldOverrideUrlLoading sorts each navigation by URL prefix into dialing, in-place loading,
 * external app launches, store pages, or a POST to the payment return URL. Results from the
 * settings and sub-screen activities come back through launcher callbacks, and some are turned
 * into messages for the WeakHandler, which onMessage handles. The static exitPending flag is
 * shared by confirmExit and the MSG_RESET_EXIT message to give a press-back-twice exit.
 */
package com.tallelio.fenterio.view;

import res.R;

import com.google.gson.JsonParser;
import com.google.gson.JsonObject;

import app.fenterio.ServerUrls;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import databinding.MainBinding;

import com.orhanobut.logger.Logger;

import com.tallelio.fenterio.common.FenteRioApplication;
import org.apache.commons.lang3.StringUtils;

import util.DialogUtil;
import util.DisplayUtil;
import util.FenteRioHelper;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * @brief MainActivity
 * @desc OLT APP 메인 엑티비티
 */
public class MainActivity extends BaseTourActivity {
    /** MainActvity trace tag */
    public static final String TAG = "MainActivity";

    public static final String INIPAY_TAG = "<INIPAYMOBILE>";
    public static final String NICE_AUTH_TAG = "<NICE_AUTH>";

    /**
     * Message codes that onMessage switches on: MSG_RESET_EXIT clears exitPending,
     * MSG_LOAD_RETURN_URL loads the returnURL stored in the message data, and MSG_RELOAD reloads
     * the current page; any other code is ignored.
     */
    public final static int MSG_RESET_EXIT = 39321;
    public final static int MSG_LOAD_RETURN_URL = 0x0700;
    public final static int MSG_RELOAD = 0x0710;

    /**
     * Request code used when a download fails without storage permission;
     * onRequestPermissionsResult only inspects REQUEST_PERMISSIONS, so a result for this code gets
     * only the base class handling.
     */
    public final static int REQUEST_STORAGE_PERMISSION = 0x4100;

    /**
     * Keys passed to requestPermission; that method builds a permission array for the storage and
     * camera keys.
     */
    public static final String LOCATION_PERMISSION_TYPE = "location";
    public static final String STORAGE_PERMISSION_TYPE = "storage";
    public static final String CAMERA_PERMISSION_TYPE = "camera";

    /**
     * MIME filter for the GET_CONTENT intent in openFileChooserIntent, so the picker offers
     * images.
     */
    public static final String MIME_TYPE_IMAGE = "image/*";

    /**
     * Request code for requestPermission, and the only code onRequestPermissionsResult acts on.
     */
    public static final int REQUEST_PERMISSIONS = 1000;

    public static String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * @brief JavaScript Bridge
     * @desc WebView와 연결한 자바스크립트
     */
    public class JsBridge {
        /** 어플리케이션 Context */
        public Context context;

        /**
         * @param context
         */
        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * @brief 세팅화면 열기
         */
        @JavascriptInterface
        public void goSetting() {
            // Launches SettingActivity through settingLauncher so its result code reaches
            // onSettingResult; the options bundle is sent empty.
            Logger.t(TAG).d("CALL goSetting");
            Bundle options = new Bundle();
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, SettingActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing SettingActivity in the task is reused and
            // the activities above it are cleared, instead of another copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("options", options);
            settingLauncher.launch(intent);
            // Sets the open animation for the activity launch just requested; it has to follow the
            // launch call to apply to it.
            overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
        }


        /***
         * json데이터 디코딩
         * @param json
         */
        @JavascriptInterface
        public void openShareview(String json) {
            // Expects a JSON object with string fields shareTitle and shareURL. A missing key
            // makes get return null and a non-object input fails the cast; either exception lands
            // in the catch below, which shows the decode error dialog instead of a share sheet.
            Logger.t(TAG).i("CALL openShareView %s", json);
            String shareURL = "";
            String shareTitle = "";

            try {

                JsonObject decoded = (JsonObject) JsonParser.parseString(json);

                shareTitle = StringUtils.defaultIfEmpty(decoded.get("shareTitle").getAsString(), getString(R.string.app_name));

                // An empty shareURL falls back to the server base URL from ServerUrls.
                shareURL = StringUtils.defaultIfEmpty(decoded.get("shareURL").getAsString(), ServerUrls.getInstance(appContext).getBaseUrl());

                StringBuffer sbShareText = new StringBuffer();
                sbShareText.append(shareTitle).append(" ").append(shareURL);

                // A plain-text ACTION_SEND carrying title and URL joined by one space, wrapped in
                // a chooser whose title is the app name followed by the share string.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, sbShareText.toString());
                MainActivity.this.startActivity(Intent.createChooser(sendIntent, String.format("%s %s", MainActivity.this.getString(R.string.app_name), MainActivity.this.getString(R.string.share))));

            } catch (Exception e) {
                Logger.t(TAG).e("failed to decode : %s", e.getMessage());

                // The dialog is only built while the activity is not finishing, since a dialog
                // cannot be attached to the window of an activity that is going away.
                if (!MainActivity.this.isFinishing()) {
                    DialogUtil.buildSimpleDialog(MainActivity.this, MainActivity.this.getString(R.string.alert_title), MainActivity.this.getString(R.string.share_decode_error), MainActivity.this.getString(R.string.ok), (dialog, which) -> {
                        /*OK 클릭*/
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        }


        /**
         * @brief 서브화면 열기
         * @param title 서브화면 제목
         * @param openUrl 서브화면에서 열 URL
         * @param returnUrl 서브화면 종료 후 이동할 URL
         * @param mainRefresh 서브화면 종료 후 메인 새로고침 여부
         */
        @JavascriptInterface
        public void openSubview(@Nullable String title, @NonNull String openUrl, @Nullable String returnUrl, String mainRefresh) {
            // Packs the arguments into a bundle under subViewParam; onSubviewResult later reads a
            // bundle under the same key from the result intent to decide between reloading and
            // loading returnURL.
            Logger.t(TAG).i("CALL openSubView : %s %s %s %s", title, openUrl, returnUrl, mainRefresh);

            Bundle data = new Bundle();
            data.putString("subViewTitle", title);
            data.putString("openURL", openUrl);
            data.putString("returnURL", returnUrl);
            // Boolean.parseBoolean gives true only for "true" in any letter case; null, "1" or
            // "yes" all give false, so mainRefresh must be sent as the text true.
            data.putBoolean("mainRefresh", Boolean.parseBoolean(mainRefresh));


            Intent intent = new Intent();
            intent.setClass(MainActivity.this, SubViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("subViewParam", data);
            // Sent as an ordinary extra, since ActivityResultLauncher carries no request code of
            // its own; the sub-screen can only see this value through its extras.
            intent.putExtra("requestCode", 4096);

            // The launcher is assigned in registerLaunchers during onCreate; if it is still null
            // the launch is skipped, though the transition below is still applied.
            if (MainActivity.this.subviewLauncher != null) {
                MainActivity.this.subviewLauncher.launch(intent);
            }

            overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
        }


    }

    /**
     * UI Handler
     */
    public WeakHandler handler;

    /**
     * 뷰 바인딩
     */
    public MainBinding binding;

    /**
     * 파일 선택 결과가 없을 때 사용할 URI
     */
    public String fallbackUrl;

    /**
     * 시작 URL
     */
    public String startUrl;

    /** 업로드 파일 경로 콜백 */
    public @Nullable
    ValueCallback<Uri[]> filePathCallback;

    /** 파일선택 */
    public ActivityResultLauncher<Intent> fileChooserLauncher = null;

    /** 세팅 */
    public ActivityResultLauncher<Intent> settingLauncher = null;

    /** 서브화면 호출 */
    public ActivityResultLauncher<Intent> subviewLauncher = null;


    /**
     * @brief onCreate 생성시
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // LAYOUT_STABLE keeps the content layout from changing size when system bars are shown or
        // hidden.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        binding = MainBinding.inflate(getLayoutInflater());

        // registerForActivityResult has to be called before the activity reaches STARTED, so the
        // launchers are registered here in onCreate, ahead of any bridge or chooser call that uses
        // them.
        this.registerLaunchers();

        setContentView(binding.getRoot());

        // Created before any page loads, because confirmExit and onSubviewResult post messages to
        // this handler.
        handler = new WeakHandler(this);

        setupStatusBar();

        // webViewClient and webChromeClient are instance field initializers, so they already exist
        // when onCreate runs and can be handed over here.
        configureWebView(binding.webView, webViewClient, webChromeClient);

        /* Main Url 설정 */
        String action = getIntent().getAction();
        // The shortcut, VIEW and push-link actions all read the RunAppLinkUrl extra, defaulting to
        // the base URL, and pass it through resolveLinkUrl; any other action, such as a launcher
        // start, opens the base URL.
        if (action.equals("android.intent.action.SHORTCUT_VIEW") || action.equals(Intent.ACTION_VIEW)) {
            startUrl = resolveLinkUrl(getIntent().getExtras().getString("RunAppLinkUrl", ServerUrls.getInstance(appContext).getBaseUrl()));
        } else if (action.equals("android.intent.action.PUSH_LINK_VIEW")) {
            startUrl = resolveLinkUrl(getIntent().getExtras().getString("RunAppLinkUrl", ServerUrls.getInstance(appContext).getBaseUrl()));
        } else {
            startUrl = ServerUrls.getInstance(appContext).getBaseUrl();
        }

        binding.webView.loadUrl(startUrl);

        setupNavButtons();
        // Back and forward start disabled; onPageFinished sets them from the WebView history after
        // each load.
        setButtonEnabled(binding.backButton, false);
        setButtonEnabled(binding.forwardButton, false);
    }

    private String resolveLinkUrl(String linkUrl) {
        String baseUrl = ServerUrls.getInstance(appContext).getBaseUrl();
        if (TextUtils.isEmpty(linkUrl)) {
            return baseUrl;
        }
        Uri link = Uri.parse(linkUrl);
        String scheme = link.getScheme();
        String host = link.getHost();
        // If the base URL has no host, baseHost is null, equalsIgnoreCase returns false, and every
        // link falls back to the base URL. Ports are not compared.
        String baseHost = Uri.parse(baseUrl).getHost();
        if (("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) && host != null && host.equalsIgnoreCase(baseHost)) {
            return linkUrl;
        }
        Logger.t(TAG).e("link url not loaded : %s", linkUrl);
        return baseUrl;
    }

    /**
     * Colors the status bar from the status_bar resource and passes true for its light mode; the
     * navigation bar gets the same treatment only where DisplayUtil reports one.
     */
    public final void setupStatusBar() {
        DisplayUtil.setStatusBarColor(this, getResources().getColor(R.color.status_bar, null));

        DisplayUtil.setLightStatusBar(this, true);

        /* NavigationBar를 지원하는 디바이스에서만 */
        if (DisplayUtil.hasNavigationBar(appContext)) {
            DisplayUtil.setLightNavigationBar(appContext, this, true);

            DisplayUtil.setNavigationBarColor(this, getResources().getColor(R.color.navigation_bar, null));
        }
    }

    /**
     * Applies every WebView setting, both clients, the JavaScript bridge and the scroll and
     * download listeners to the given view; onCreate calls it before the first loadUrl, so the
     * first navigation already goes through these clients.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView(WebView webView, WebViewClient client, WebChromeClient chromeClient) {
        /*
         * WebView Adapter 등록
         * ======================================
         */

        /*그외 이미지 처리 여부*/
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);

        // The user agent comes from FenteRioHelper, so the server sees this value on every request
        // from the WebView, and startDownload forwards the agent it receives from the download
        // callback.
        webView.getSettings().setUserAgentString(FenteRioHelper.getUserAgent(appContext));

        /*
         * WebView Setting 지정
         * =====================================
         */
        /* JavaScript Domain Action 호출가능 */
        webView.getSettings().setJavaScriptEnabled(true);
        /* 브라우저 캐쉬 사용 OFF */
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        /* WebView에 디폴트 인코딩 지정 */
        webView.getSettings().setDefaultTextEncodingName(FenteRioApplication.ENCODING_UTF8);
        /* GeoLocation 사용(GPS 등)*/
        webView.getSettings().setGeolocationEnabled(true);
        /* WebView Zoom 인터페이스 사용*/
        webView.getSettings().setBuiltInZoomControls(true);
        /* WebView내의 Https 페이지에 Http 데이터 표시 불허*/
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        /* 브라우저 캐쉬 사용 OFF */
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        /* WebView View가 화면 크기에 맞게 조정 */
        webView.getSettings().setLoadWithOverviewMode(true);
        /* 화면 크기에 맞지 않으면 Viewport에 맞게 화면 조정 */
        webView.getSettings().setUseWideViewPort(true);
        /* Form Data 저장하지 않는다 */
        webView.getSettings().setSaveFormData(false);
        /* 복수의 WebView 사용 가능 */
        webView.getSettings().setSupportMultipleWindows(true);
        /* Zoom 컨트롤 비활성 */
        webView.getSettings().setDisplayZoomControls(false);
        /* Page Zoom */
        webView.getSettings().setSupportZoom(true);
        /* Opention 새창 사용*/
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        /* Dom Storage 사용*/
        webView.getSettings().setDomStorageEnabled(true);
        /* DB 연동 가능*/
        webView.getSettings().setDatabaseEnabled(true);

        // The client routes navigations through shouldOverrideUrlLoading; the chrome client
        // handles new windows, JS dialogs and the file chooser.
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);

        // This is a static, process-wide switch, so it turns off remote debugging for every
        // WebView in the app, not just this one.
        WebView.setWebContentsDebuggingEnabled(false);

        webView.getSettings().setDomStorageEnabled(true);
        // Pages reach the bridge as window.oltapp; only methods marked @JavascriptInterface are
        // exposed. The bridge gets appContext, but its methods start activities and dialogs
        // through MainActivity.this.
        webView.addJavascriptInterface(new JsBridge(appContext), "oltapp"); //anroid와 브리지 할 이름을 webview로 설정

        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);

        /* 롱클릭 무시 */
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true marks the long click as consumed, so the WebView's own long-press
                // handling such as text selection or the link menu does not start.
                return true;
            }
        });

        /* Web Content 변화시 화면 콜백 */
        webView.setOnScrollChangeListener(scrollChangeListener);

        /* 파일 다운로드 처리 리스너 */
        webView.setDownloadListener(downloadListener);
    }

    @Override
    public void onMessage(Message msg) {

        // Messages arrive from confirmExit (delayed MSG_RESET_EXIT) and from onSubviewResult
        // (MSG_RELOAD, MSG_LOAD_RETURN_URL).
        switch (msg.what) {

            /* reset exit status */
            case MSG_RESET_EXIT: {
                exitPending = false;
                break;
            }

            case MSG_LOAD_RETURN_URL: {
                // The data bundle is the subViewParam bundle that onSubviewResult attached, so
                // returnURL here is the one the sub-screen returned.
                Bundle bundle = msg.getData();
                String returnURL = bundle.getString("returnURL");
                binding.webView.loadUrl(returnURL);
                break;
            }

            case MSG_RELOAD: {
                Logger.t(TAG).i("current URL : %s", binding.webView.getUrl());
                binding.webView.reload();
                break;
            }
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only forwards to super, so a new intent delivered to a running instance does not change
        // the loaded page.
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.t(TAG).i("- onWindowFocusChanged %s", hasFocus);
    }

    /**
     * Most callbacks only log; onPageStarted and onPageFinished drive the navigation button
     * states, and shouldOverrideUrlLoading decides where each URL goes.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            Logger.t(TAG).i("WebViewClient doUpdateVisitedHistory %s %s", url, isReload);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
            Logger.t(TAG).i("WebViewClient onFormResubmission %s %s", dontResend, resend);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Logs the URL with its byte length in the platform's default charset.
            Logger.t(TAG).i("WebViewClient onLoadResource : %s [%d]", url, url.getBytes().length);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            Logger.t(TAG).i("WebViewClient onPageCommitVisible : %s", url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.t(TAG).i("WebViewClient onPageFinished : %s", url);

            // After each load the back and forward buttons follow the history; for example, on the
            // first page both stay disabled, and after one link both back is enabled and forward
            // disabled.
            setButtonEnabled(binding.backButton, view.canGoBack());
            setButtonEnabled(binding.forwardButton, view.canGoForward());
            setButtonEnabled(binding.refreshButton, true);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.t(TAG).i("WebViewClient onPageStarted : %s", url);

            // Refresh is disabled while a page loads and enabled again in onPageFinished.
            setButtonEnabled(binding.refreshButton, false);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Load errors are only logged; no error page or retry is shown.
            Logger.t(TAG).i("WebViewClient onReceivedError : %d", error.getErrorCode());
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Logger.t(TAG).i("WebViewClient onReceivedError : %d", errorResponse.getStatusCode());
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            Logger.t(TAG).i("WebViewClient onScaleChanged %f %f", oldScale, newScale);
        }

        /**
         * URL Redirect Callback (웹페이지 로딩 시작시 웹뷰 자체적으로 발생하는 콜백)
         * 웹페이지에서 링크 HREF 호출하거나 일부 Javascript 호출하면 콜백된다.
         * @param view
         * @param url
         * @return
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.t(TAG).i("WebViewClient shouldOverrideUrlLoading : %s", url);
            if (StringUtils.isEmpty(url)) {
                // An empty URL is passed to the default handling.
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                /* 전화걸기 */
                if (url.startsWith("tel:")) {
                    // tel: links go to the dialer helper; returning true stops the WebView from
                    // trying to load the number.
                    FenteRioHelper.dialPhone(MainActivity.this, url);
                    return true;
                }
                /* Vguard web standard */
                else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:")) {
                    /**
                     * 일반 웹페이지로 이동시 예외처리
                     * 설치페이지 이동을 위해 exception 처리 추가
                     */
                    if (url.equals("http://m.vguard.co.kr/card/vguard_webstandard.apk")) {
                        // One fixed installer URL also opens a store page for a fixed package; the
                        // URL is then still loaded below.
                        FenteRioHelper.openPlayStore(MainActivity.this, "kr.co.shiftworks.vguardweb");
                    }
                    // Web and javascript: URLs are loaded into this same view and true is
                    // returned, so navigation stays inside the app rather than opening a browser.
                    view.loadUrl(url);
                    return true;
                } else if (url.startsWith("intent://pay?")) {
                    String urlScheme;
                    Intent intentUrl;

                    try {
                        Logger.t(INIPAY_TAG).i("intent url : %s", url);
                        intentUrl = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        urlScheme = intentUrl.getDataString();
                        String packageName = intentUrl.getPackage();
                        intentUrl.addCategory(Intent.CATEGORY_BROWSABLE);
                        intentUrl.setComponent(null);
                        intentUrl.setSelector(null);
                        Logger.t(INIPAY_TAG).e("intent getDataString : %s", urlScheme);
                        Logger.t(INIPAY_TAG).i("intent getPackage : %s", packageName);
                    } catch (URISyntaxException e) {
                        Logger.t(INIPAY_TAG).e("URI syntax error :  %s", e.getMessage());
                        // A malformed intent URI returns false and leaves the URL to the WebView.
                        return false;
                    }

                    Uri uri = Uri.parse(urlScheme);

                    // A plain ACTION_VIEW on the data URI, so whichever app registers that scheme
                    // handles the payment step.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                        if (url.startsWith("ispmobile://")) {
                            return true;
                        }


                    } catch (ActivityNotFoundException e) {
                        //해당 url에 대응하는 애플리케이션이 없을 경우 때문에
                        Logger.t(INIPAY_TAG).e("INIPAYMOBILE, ActivityNotFoundException INPUT >> %s", url);
                        // No app handles the scheme: the data string is checked against a fixed
                        // set of card-app scheme prefixes below, and each match records a label in
                        // the static pendingCardName, shows the bundled asset page and returns
                        // false.
                        Logger.t(INIPAY_TAG).e("INIPAYMOBILE, uri.getScheme() %s", urlScheme);
                        if (url.startsWith("ispmobile://")) {
                            view.loadUrl("file:///android_asset/olt_card_exception.html");
                            return false;
                        } else if (intent.getDataString().startsWith("hdcardappcardansimclick://")) {
                            /* 현대 에러매시지 호출*/
                            MainActivity.pendingCardName = "HYUNDAI";
                            Logger.t(INIPAY_TAG).e(INIPAY_TAG, "INIPAYMOBILE, 현대앱카드설치 ");
                            view.loadUrl("file:///android_asset/olt_card_exception.html");

                            return false;
                        } else if (intent.getDataString().startsWith("shinhan-sr-ansimclick://")) {
                            /* 신한 에러매시지 호출*/
                            MainActivity.pendingCardName = "SHINHAN";
                            Logger.t(INIPAY_TAG).e(INIPAY_TAG, "INIPAYMOBILE, 신한카드앱설치 ");
                            view.loadUrl("file:///android_asset/olt_card_exception.html");

                            return false;
                        } else if (intent.getDataString().startsWith("mpocket.online.ansimclick://")) {
                            /* 삼성 에러매시지 호출*/
                            MainActivity.pendingCardName = "SAMSUNG";
                            Logger.t(INIPAY_TAG).e(INIPAY_TAG, "INIPAYMOBILE, 삼성카드앱설치 ");
                            view.loadUrl("file:///android_asset/olt_card_exception.html");

                            return false;
                        } else if (intent.getDataString().startsWith("lottesmartpay://")) {
                            /* 롯데모바일결제 설치 에러매시지 호출*/
                            MainActivity.pendingCardName = "LOTTE";
                            Logger.t(INIPAY_TAG).e(INIPAY_TAG, "INIPAYMOBILE, 롯데모바일결제 설치 ");
                            view.loadUrl("file:///android_asset/olt_card_exception.html");

                            return false;
                        } else if (intent.getDataString().startsWith("lotteappcard://")) {
                            /* 롯데앱 카드 미설치 에러매시지 호출*/
                            MainActivity.pendingCardName = "LOTTEAPPCARD";
                            Logger.t(INIPAY_TAG).e(INIPAY_TAG, "INIPAYMOBILE, 롯데앱카드 설치 ");
                            view.loadUrl("file:///android_asset/olt_card_exception.html");

                            return false;
                        } else if (intent.getDataString().startsWith("kb-acp://")) {
                            /* KB카드 미설치 에러매시지 호출*/
                            MainActivity.pendingCardName = "KB";
                            Logger.t(INIPAY_TAG).e(INIPAY_TAG, "INIPAYMOBILE, KB카드앱설치 ");
                            view.loadUrl("file:///android_asset/olt_card_exception.html");

                            return false;
                        } else if (intent.getDataString().startsWith("hanaansim://")) {
                            /* 하나카드 미설치 에러매시지 호출*/
                            MainActivity.pendingCardName = "HANASK";
                            Logger.t(INIPAY_TAG).e(INIPAY_TAG, "INIPAYMOBILE, 하나카드앱설치 ");
                            view.loadUrl("file:///android_asset/olt_card_exception.html");

                            return false;
                        }

                        // One fixed scheme prefix instead opens a store search for a fixed
                        // package.
                        if (intent.getDataString().startsWith("droidxantivirusweb")) {
                            Logger.t(INIPAY_TAG).e(INIPAY_TAG, "ActivityNotFoundException, droidxantivirusweb 문자열로 인입될시 마켓으로 이동되는 예외 처리: ");
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://search?q=net.nshc.droidxantivirus"));
                            startActivity(intent);
                        }

                        else if (url.startsWith("intent://")) {
                            Logger.t(INIPAY_TAG).i(INIPAY_TAG, "Custom URL (intent://) 로 인입될시 마켓으로 이동되는 예외 처리: ");
                            try {
                                intentUrl = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                String packageNm = intentUrl.getPackage();

                                Logger.t(INIPAY_TAG).e(INIPAY_TAG + " excepIntent getPackage : %s", packageNm);


                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(String.format("market://search?q=%s", packageNm)));
                                startActivity(intent);
                            } catch (URISyntaxException e2) {
                                Logger.t(INIPAY_TAG).e(INIPAY_TAG + " INTENT:// 인입될시 예외 처리  오류 : %s", e2);
                            }
                        }
                    }
                    // Every path through this branch except the early false returns ends here with
                    // true, so the WebView never tries to render the intent URL itself.
                    return true;
                } else if (url.startsWith("intent:kakaolink://")) {
                    /* 카카오톡 Intent 예외처리 */
                    //URL: "intent:kakaolink://...#Intent;package=com.kakao.talk;..."
                    //OS가 처리할 수 있도록 프리픽스를 지운다.
                    try {
                        String prefix = "intent:";
                        String desturl = url.substring(prefix.length());

                        // 앱호출(액션 + 카테고리 기반)
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(desturl));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);

                        // 인텐트 전송
                        startActivity(intent);
                    } catch (android.content.ActivityNotFoundException e) {
                        // 설치되어 있지 않음
                        Toast.makeText(appContext, getString(R.string.kakao_not_installed), Toast.LENGTH_LONG).show();
                        Logger.t(TAG).e("KakaoTalk Not Found Exception : %s", e);
                    } catch (Exception e) {
                        Toast.makeText(appContext, getString(R.string.kakao_error), Toast.LENGTH_LONG).show();
                        Logger.t(TAG).e("KakaoTalk Exception : %s", e);
                    }

                    return true;
                } else if (url.startsWith("intent://")) {
                    Intent intent;
                    String packageName = null;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // Adding BROWSABLE and clearing component and selector means only
                        // activities that accept browsable links can be started, not a component
                        // named explicitly inside the URI.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        packageName = intent.getPackage();
                        Logger.t(MainActivity.NICE_AUTH_TAG).e("PASS APP : %s installed : %s", packageName, FenteRioHelper.isAppEnabled(appContext, packageName));
                        // The package named in the URI is looked up first: if FenteRioHelper
                        // reports it as not enabled, its store page opens instead of the launch.
                        if (!FenteRioHelper.isAppEnabled(appContext, packageName)) {
                            /* PASS App 미설치시 처리 */
                            FenteRioHelper.openPlayStore(MainActivity.this, packageName);
                        } else {
                            startActivity(intent); /* PASS App 설치시 처리 */
                        }
                    } catch (URISyntaxException e) {
                        Logger.t(MainActivity.NICE_AUTH_TAG).e("URISyntaxException %s", e);
                    } catch (ActivityNotFoundException e) {
                        Logger.t(MainActivity.NICE_AUTH_TAG).e("ActivityNotFoundException %s", e);
                        // A launch that still finds no activity also falls back to the store page
                        // for that package.
                        FenteRioHelper.openPlayStore(MainActivity.this, packageName);
                    } catch (Exception e) {
                        Logger.t(MainActivity.NICE_AUTH_TAG).e("Exception %s", e);
                    }

                    return true;
                } else if (url.startsWith("fenterio://paymentresult")) {
                    /* 결제 결과를 return url 로 POST */
                    String decodedUrl;
                    try {
                        decodedUrl = URLEncoder.encode(url.replace("fenterio://paymentresult?", ""), "UTF-8");
                        view.postUrl(ServerUrls.getInstance(appContext).getDomPaymentReturnUrl(), Base64.encode(decodedUrl.getBytes(), Base64.DEFAULT));
                        return true;

                    } catch (UnsupportedEncodingException e) {
                        Logger.t(TAG).e(INIPAY_TAG + " UnsupportedEncodingException %s", e);
                    }
                    // Reached only after the encoding exception; returning false lets the WebView
                    // handle the original URL.
                    return false;
                } else if (url.startsWith("intent")) {
                    Uri uri;
                    try {
                        uri = Uri.parse(url);
                    } catch (Exception e) {
                        Logger.t(TAG).e("URI Parse Exception : Bad URI %s", e.getMessage());
                        return false;
                    }

                    if ("intent".equals(uri.getScheme()) == true) {
                        // A scheme of exactly intent goes to openIntentUrl, which parses the
                        // #Intent fragment and can fall back to the store.
                        return openIntentUrl(url);
                    } else {
                        try {
                            // Any other intent-prefixed scheme, such as intentabc, is opened as a
                            // browsable ACTION_VIEW; a failure returns false so the WebView
                            // handles it.
                            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);

                            startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            Logger.t(TAG).e("intent startActivity Exception : Bad URI %s", e.getMessage());
                            return false;
                        }
                    }
                } else {
                    try {
                        /* 인터넷 이외 매타체, 파일 관련 스키마 */
                        final Uri uri = Uri.parse(url);
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                        return true;
                    } catch (Exception e) {
                        Logger.t(INIPAY_TAG).e("Exception : %s", e.getMessage());

                        return false;
                    }
                }
            }
        }
    };


    public WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onCreateWindow(final WebView parentWebView, final boolean isDialog, final boolean isUserGesture, final Message resultMsg) {
            Logger.t(TAG).d("WebChromeClient onCreateWindow");

            // window.open and target=_blank links reach here because multiple windows and
            // automatic JS windows are enabled. The child WebView is nested inside the parent with
            // its own default client and settings, and sendToTarget hands it back to the engine to
            // load into.
            WebView chileWebView = new WebView(MainActivity.this);
            parentWebView.addView(chileWebView);
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(chileWebView);
            resultMsg.sendToTarget();

            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Logger.t(TAG).i("WebChromeClient onJsAlert %s %s", url, message);
            // Returning true tells the WebView the app shows the alert; result.confirm, run from
            // the OK button, is what lets the page's alert() call return.
            if (!MainActivity.this.isFinishing()) {
                DialogUtil.buildSimpleDialog(MainActivity.this, MainActivity.this.getString(R.string.alert_title), message, MainActivity.this.getString(R.string.ok), (dialog, which) -> {
                    result.confirm();
                }).show();
            }

            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            Logger.t(TAG).i("WebChromeClient onJsConfirm %s %s", url, message);

            if (!MainActivity.this.isFinishing()) {
                // OK maps to confirm() returning true in the page and Cancel to false.
                DialogUtil.buildDialogWithButtons(MainActivity.this, MainActivity.this.getString(R.string.alert_title), message, MainActivity.this.getString(R.string.ok), (dialog, which) -> {
                    result.confirm();
                }, MainActivity.this.getString(R.string.cancel), (dialog, which) -> {
                    result.cancel();
                }).show();
            }

            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            Logger.t(TAG).i("WebChromeClient onJsPrompt %s %s %s", url, message, defaultValue);

            /* 유입 URL 사이트 확인 후 공유화면 방출 */
            String actualUrl = StringUtils.defaultIfEmpty(url, ServerUrls.getInstance(appContext).getBaseUrl());
            // Every prompt() call opens the share sheet with the page URL, or the base URL when
            // the URL is empty; the message and default value are not used.
            shareText(actualUrl, "text/plain");

            // Confirmed right away so the page's prompt() returns without waiting for any input.
            result.confirm();

            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Logger.t(TAG).i("WebChromeClient onProgressChanged %d", newProgress);
        }

        /**
         * 파일 첨부
         *
         * @param webView
         * @param filePathCallback
         * @param fileChooserParams
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Logger.t(TAG).d("WebChromeClient onShowFileChooser");
            // Answers any earlier pending callback with null (a cancel) before storing the new
            // one, since each callback must be answered once and a second chooser would otherwise
            // leave the old one hanging.
            sendFilePathResult(null);
            MainActivity.this.filePathCallback = filePathCallback;

            openFileChooserIntent();

            // Returning true means this code now owns filePathCallback and must answer it, through
            // onFileChooserResult or a later cancel.
            return true;
        }

        public final void openFileChooserIntent() {

            /* 저장소 권한(API 33 이상 READ_MEDIA_IMAGES, 미만 WRITE_EXTERNAL_STORAGE) 없으면 권한 요청 */
            if ((ContextCompat.checkSelfPermission(appContext, Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                // Without the storage permission for this API level it requests permissions and
                // returns without opening a picker; filePathCallback stays set until the next
                // onShowFileChooser clears it through sendFilePathResult(null).
                requestPermission(MainActivity.STORAGE_PERMISSION_TYPE);
                return;
            }

            Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
            // OPENABLE limits the picker to items that can be opened as a stream; the intent is
            // wrapped in a chooser titled with file_chooser_title.
            chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
            chooserIntent.setType(MainActivity.MIME_TYPE_IMAGE);

            if (fileChooserLauncher != null) {
                fileChooserLauncher.launch(Intent.createChooser(chooserIntent, getString(R.string.file_chooser_title)));
            }
        }
    };


    /**
     * RESULT_OK with a data intent sends one URI from resolveResultUri; any other outcome, such as
     * a cancel or a missing data intent, sends null, which the WebView treats as cancelled.
     */
    public final void onFileChooserResult(ActivityResult result) {
        Uri[] uris = null;
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            if (intent != null) {
                // If no callback is pending, the result is dropped.
                if (filePathCallback == null) return;

                sendFilePathResult(new Uri[]{resolveResultUri(intent)});

                return;
            }

        }

        sendFilePathResult(uris);
    }

    public final void onSettingResult(ActivityResult result) {

        // Result code 8736 loads the login URL and 8720 reloads the current page; any other code
        // leaves the page as it is.
        switch (result.getResultCode()) {
            /* 로그인 화면 이동 */
            case 8736: {

                binding.webView.loadUrl(ServerUrls.getInstance(appContext).getLoginUrl());
                break;
            }

            /* 새로고침 */
            case 8720: {

                binding.webView.reload();
                break;
            }
        }

    }


    /**
     * Runs for responses the WebView will not display. The file name is guessed from URL,
     * Content-Disposition and MIME type; for example .../report.pdf with no disposition and
     * application/pdf gives report.pdf. The download only starts if the user taps OK.
     */
    DownloadListener downloadListener = (downloadUrl, userAgent, contentDisposition, mimetype, contentLength) -> {

        Logger.t(TAG).e("Download %s %s %s %d", downloadUrl, contentDisposition, mimetype, contentLength);

        String _userAgent = userAgent;
        String _contentDisposition = contentDisposition;
        String _mimetype = mimetype;
        String fileName = URLUtil.guessFileName(downloadUrl, _contentDisposition, _mimetype);
        Logger.t(TAG).i("file download [%s]", fileName);
        new AlertDialog.Builder(MainActivity.this).setTitle(getString(R.string.download_title)).setMessage(String.format(getString(R.string.download_message), fileName)).setPositiveButton(getString(R.string.ok), (dialog, which) -> startDownload(downloadUrl, _mimetype, _userAgent, fileName, dialog, which)).setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            /* Cancel Button */
            dialog.cancel();
        }).create().show();
    };


    /**
     * Queues the download with DownloadManager, copying the WebView cookies for that URL and the
     * user agent, so requests that need the page's session still succeed outside the WebView.
     */
    public final void startDownload(String downloadUrl, String mimetype, String userAgent, String fileName, DialogInterface dialog, int which) {

        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            request.setMimeType(mimetype);
            String cookies = CookieManager.getInstance().getCookie(downloadUrl);
            request.addRequestHeader("cookie", cookies);
            request.addRequestHeader("User-Agent", userAgent);
            request.setDescription(getString(R.string.download_description));
            request.setTitle(fileName);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Saves into the public Downloads folder under the guessed name; the notification
            // stays visible after completion.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            dm.enqueue(request);
        } catch (Exception e) {
            // Any failure while building or queuing the request ends here; if the write storage
            // permission is missing it shows a toast and requests it. The download is not retried
            // from here.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(getBaseContext(), getString(R.string.permission_storage), Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                } else {
                    Toast.makeText(getBaseContext(), getString(R.string.permission_storage), Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                }
            }
        } /*end : catch*/
    }


    /**
     * 스크롤 변경에 따른 콜백 리스너
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View.OnScrollChangeListener scrollChangeListener = (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
        // Only logs scroll positions.
        Logger.t(TAG).i("scroll : %d %d %d %d", scrollX, scrollY, oldScrollX, oldScrollY);
    };


    /**
     * Static, so the double-back state is shared by every instance; set by confirmExit and cleared
     * 2000 ms later by MSG_RESET_EXIT.
     */
    public static boolean exitPending = false;
    /**
     * Set to a card label when a card app cannot be launched in the payment branch; starts as an
     * empty string.
     */
    public static String pendingCardName = "";


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only REQUEST_PERMISSIONS is handled; other request codes get just the super call.
        if (requestCode == MainActivity.REQUEST_PERMISSIONS) {
            ArrayList<String> rejectList = new ArrayList<String>();

            int index = 0;
            // index keeps permissions and grantResults aligned; for permissions {A, B} and results
            // {GRANTED, DENIED}, rejectList becomes [B]. An empty grantResults leaves rejectList
            // empty and falls to the accepted branch below.
            for (int result : grantResults) {
                /* 거부 권한 수집*/
                if (result == PackageManager.PERMISSION_DENIED) {
                    Logger.t(MainActivity.TAG).e("denied permission : %s", permissions[index]);

                    rejectList.add(permissions[index]);
                }
                index++;
            }

            if (rejectList.size() > 0) {
                /* 권한 거부시(다시 묻기 가능 여부 수집)*/
                ArrayList<String> showReqList = new ArrayList<>();
                for (String permission : rejectList) {
                    Logger.t(MainActivity.TAG).e("%s Denied", permission);
                    /* 이전에 거부하였고 다시 묻지 않기를 선택하지 않았을 때 true 그외 false*/
                    if (shouldShowRequestPermissionRationale(permission)) showReqList.add(permission);
                }

                /* 다시 요청 가능한 거부 권한이 있을 경우 안내 */
                if (showReqList.size() > 0) {
                    DialogUtil.buildSimpleDialog(MainActivity.this, MainActivity.this.getString(R.string.alert_title), String.format("%s\n%s", MainActivity.this.getString(R.string.permission_denied), MainActivity.this.getString(R.string.permission_settings_guide)), MainActivity.this.getString(R.string.ok), (dialog, which) -> {
                        /*OK 클릭*/
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    DialogUtil.buildSimpleDialog(MainActivity.this, MainActivity.this.getString(R.string.alert_title), MainActivity.this.getString(R.string.permission_required), MainActivity.this.getString(R.string.ok), (dialog, which) -> {
                        /*OK 클릭*/
                        if (dialog != null) dialog.dismiss();
                    }).show();
                }

            } else {
                /* 권한 설정완료*/
                for (String s : permissions) {
                    Logger.t(MainActivity.TAG).e("accepted permission : %s", s);
                }
            }
        }
    }

    /**
     * @param permissions : 확인할 권한 배열
     * @return 허용되지 않은 권한 목록
     */
    public final ArrayList<String> getUngrantedPermissions(String permissions[]) {
        ArrayList<String> ungranted = new ArrayList<>();

        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(this, permission);
            if (result == PackageManager.PERMISSION_DENIED) {
                ungranted.add(permission);
            }
        }

        return ungranted;
    }


    /**
     * 권한 요청
     *
     * @param PERMISSION_TYPE 권한 종류
     */
    public final void requestPermission(String PERMISSION_TYPE) {
        String[] required_permissions = null;

        if (PERMISSION_TYPE.equals(MainActivity.STORAGE_PERMISSION_TYPE)) {
            if (Build.VERSION.SDK_INT >= 33) {
                required_permissions = new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};

            } else {
                required_permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            }
        } else if (PERMISSION_TYPE.equals(MainActivity.CAMERA_PERMISSION_TYPE)) {
            required_permissions = new String[]{Manifest.permission.CAMERA};
        }


        ArrayList<String> ungranted = getUngrantedPermissions(required_permissions);

        if (ungranted.size() > 0) {
            String[] targets = new String[ungranted.size()];
            targets = ungranted.toArray(targets);
            ActivityCompat.requestPermissions(this, targets, MainActivity.REQUEST_PERMISSIONS);
        }
    }

    /**
     * 콘텐츠 공유
     *
     * @param desc
     * @param title
     */
    public final void shareText(@NonNull String desc, @NonNull String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(title);
        intent.putExtra(Intent.EXTRA_TEXT, desc);
        startActivity(Intent.createChooser(intent, String.format("%s %s", getString(R.string.app_name), getString(R.string.share))));
    }


    /**
     * 뒤로가기 동작
     */
    @Override
    public void onBackPressed() {
        Logger.t(TAG).d("Back Pressed");

        handleBackNavigation();

    }


    public final void handleBackNavigation() {
        /**
         * 현재 URL 확인
         */
        String currentUrl = StringUtils.defaultIfEmpty(binding.webView.getUrl(), "").trim();
        Logger.t(TAG).i("[onBackPressed] URL : %s", currentUrl);

        if (StringUtils.isEmpty(currentUrl)) {
            Toast.makeText(appContext, getString(R.string.empty_url_exit), Toast.LENGTH_SHORT).show();
            finish();
        }
        /**
         * 기본 URL일 경우 종료 확인
         */
        else if (currentUrl.equals(ServerUrls.getInstance(appContext).getBaseUrl().concat("/")) || currentUrl.equals(ServerUrls.getInstance(appContext).getBaseUrl().concat("/main"))) {
            confirmExit();
        } else {
            /**
             * 현재 페이지에서 이전 단계가 있을 경우
             */
            if (binding.webView.canGoBack()) {
                binding.webView.goBack();
            } else {
                /**
                 * 더 이상 이전 단계가 없을때 기본 URL 로드
                 */
                binding.webView.loadUrl(ServerUrls.getInstance(appContext).getBaseUrl());
            }
        }
    }

    /**
     * The first press shows a toast, sets exitPending and schedules MSG_RESET_EXIT after 2000 ms;
     * a second press within that time finishes the activity.
     */
    public final void confirmExit() {
        if (!exitPending) {
            Toast.makeText(appContext, getString(R.string.back_again_to_exit), Toast.LENGTH_SHORT).show();
            exitPending = true;
            handler.sendEmptyMessageDelayed(MSG_RESET_EXIT, 2000);
        } else {
            finish();
        }
    }

    /**
     * 버튼 상태 활성/비활성
     *
     * @param enable true / false
     */
    public final void setButtonEnabled(ImageButton ib, boolean enable) {
        // A null button is ignored. Disabling also sets selected, so selected is true exactly when
        // the button is disabled.
        if (ib != null) {
            ib.setClickable(enable);
            ib.setEnabled(enable);
            ib.setSelected(!enable);
        }
    }

    public final boolean openIntentUrl(String url) {
        Intent intent = null;

        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);

        } catch (URISyntaxException e) {
            return false;
        }

        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            String packageName = intent.getPackage();
            if (TextUtils.isEmpty(packageName) == false) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", packageName)));
                startActivity(intent);

                return true;
            }
        }

        return false;
    }

    /* 스크롤 위치 애니메이션 이동 */
    public final void animateScrollY(WebView webView, boolean use, int destinationY, int duration) {
        if (webView != null) {
            if (use) {
                // Animates the View scrollY property from the current offset to destinationY over
                // duration milliseconds; with use false or a null view nothing happens.
                final ObjectAnimator animator = ObjectAnimator.ofInt(webView, "scrollY", webView.getScrollY(), destinationY);
                animator.setDuration(duration);
                animator.start();
            } /*end : if*/
        } /*end : if*/
    }

    /**
     * Delivers the result at most once and then clears the field, so a later call cannot answer
     * the same WebView callback twice; null tells the WebView the selection was cancelled.
     */
    public final void sendFilePathResult(@Nullable Uri[] uris) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uris);
        }
        this.filePathCallback = null;
    }

    /**
     * Prefers the data string of the result intent, then fallbackUrl; with neither, it returns
     * null.
     */
    public final Uri resolveResultUri(Intent data) {
        if (data != null && !StringUtils.isEmpty(data.getDataString())) {
            return Uri.parse(data.getDataString());
        } else if (fallbackUrl != null) {
            return Uri.parse(fallbackUrl);
        } else {
            return null;
        }
    }

    /**
     * Each launcher routes its result to one method: file chooser to onFileChooserResult, settings
     * to onSettingResult, sub-screen to onSubviewResult.
     */
    public final void registerLaunchers() {
        fileChooserLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onFileChooserResult);
        settingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSettingResult);
        subviewLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onSubviewResult);
    }

    public final void setupNavButtons() {
        binding.homeButton.setOnClickListener(new View.OnClickListener() {
            public final void goHome() {
                MainActivity.this.binding.webView.loadUrl(ServerUrls.getInstance(MainActivity.this.appContext).getBaseUrl());
            }

            @Override
            public void onClick(View view) {
                // Clicks already arrive on the UI thread, where runOnUiThread runs the action at
                // once.
                runOnUiThread(() -> goHome());
            }
        });

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded by canGoBack even though onPageFinished also disables the button when
                // there is no history.
                if (MainActivity.this.binding.webView.canGoBack()) {
                    MainActivity.this.binding.webView.goBack();
                }
            }
        });

        binding.forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.this.binding.webView.canGoForward()) {
                    MainActivity.this.binding.webView.goForward();
                }
            }
        });

        binding.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.binding.webView.reload();
            }
        });

        binding.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the page back to the top over 300 ms.
                animateScrollY(binding.webView, true, 0, 300);
            }
        });
    }

    public final void onSubviewResult(ActivityResult result) {
        // Reads the subViewParam bundle from the returned intent's extras; without that bundle
        // nothing happens.
        Bundle data = result.getData().getExtras();
        Bundle subViewBundle = data.getBundle("subViewParam");
        int resultCode = result.getResultCode();

        Logger.t(TAG).i("REQUEST_OPEN_SUBVIEW : %X", result.getResultCode());

        if (subViewBundle != null) {
            String returnURL = subViewBundle.getString("returnURL");
            boolean mainRefresh = subViewBundle.getBoolean("mainRefresh", false);

            /**
             * Sub View 닫으면서, return url로 이동
             */
            if (resultCode == RESULT_FINISH) {
                if (mainRefresh) {
                    handler.sendEmptyMessage(MSG_RELOAD);
                } else {
                    if (StringUtils.isNotEmpty(returnURL) && !returnURL.equals("undefined")) {
                        // The whole sub-screen bundle becomes the message data, and onMessage
                        // reads returnURL from it when it loads the page.
                        Message message = new Message();
                        message.what = MSG_LOAD_RETURN_URL;
                        message.setData(subViewBundle);
                        handler.sendMessage(message);
                    }
                }
            }

            /**
             * Sub View 닫으면서, return url로 이동
             */
            else if (resultCode == RESULT_FINISH_REFRESH) {
                if (mainRefresh) {
                    handler.sendEmptyMessage(MSG_RELOAD);
                } else {
                    if (StringUtils.isNotEmpty(returnURL) && !returnURL.equals("undefined")) {
                        Message message = new Message();
                        message.what = MSG_LOAD_RETURN_URL;
                        message.setData(subViewBundle);
                        handler.sendMessage(message);
                    }
                }
            }
        }
    }
}
