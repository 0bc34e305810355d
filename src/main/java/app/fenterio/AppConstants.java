/*
 * Collects the string names and fixed values the app shares: keys mostly prefixed ot_ or olt_,
 * intent action and extra names, request field names such as model, os and appVersion, a store
 * link, shortcut ids, single-letter flag codes and round integers. Every field is a public static
 * final primitive or String set from a constant expression, so the compiler inlines each value
 * into the classes that use it. After changing one, every dependent class must be recompiled or it
 * keeps the old value. Several names share a value, so code using either name reads and writes the
 * same entry.
 */
package app.fenterio;

/**
 * Final, so it can't be extended; it holds only static constants and carries no state of its own.
 */
public final class AppConstants {
    public static final String RUN_APP_LINK_URL = "RunAppLinkUrl";
    public static final String PUSH_LINK_URL = "olt_push_link_url";
    public static final String DEV_MODE = "ot_dev_mode";
    public static final String SAVE_DEV_MODE = "ot_save_dev_mode";
    public static final String WEBVIEW_AGENT = "ot_webview_agent";
    /**
     * A market: scheme URI with the package id written into the literal, so it does not follow the
     * app's own package name if that changes.
     */
    public static final String MARKET_URL = "market://details?id=com.example.travelapp";
    public static final String LINK_URL = "linkUrl";
    public static final String FIRST_APP_RUN = "ot_first_app_run";
    public static final String IS_FIRST_LOGIN = "ot_is_firstlogin";
    public static final String CHANNEL_EVENT = "olt_channel_event";
    /**
     * Same string as CHANNEL_EVENT, so the two names are interchangeable in any lookup or
     * comparison.
     */
    public static final String CHANNEL_EVENT_2 = "olt_channel_event";
    public static final String NEW_VERSION = "ot_new_version";
    public static final String NEW_SETTING = "ot_new_setting";
    public static final String IS_PREF_CHANGE = "ot_is_prefchange";
    public static final String REQUEST_CODE = "requestCode";
    /**
     * Custom action strings placed under the android.intent.action prefix; intent actions match on
     * exact string equality, so sender and receiver must use these values unchanged.
     */
    public static final String ACTION_SHORTCUT_VIEW = "android.intent.action.SHORTCUT_VIEW";
    public static final String SHORTCUT_FLIGHT = "shortcut_flight";
    public static final String SHORTCUT_HOTEL = "shortcut_hotel";
    public static final String SHORTCUT_PACKAGE = "shortcut_package";
    public static final String SHORTCUT_FREE = "shortcut_free";
    public static final String ACTION_PUSH_LINK_VIEW = "android.intent.action.PUSH_LINK_VIEW";
    public static final String HOW_MANY_OPEN = "ot_howmanyopen";
    public static final String POPUP_START_GO_URL = "ot_popup_start_go_url";
    public static final String POPUP_START_IMG_URL = "ot_popup_start_img_url";
    public static final String POPUP_START_DATE = "ot_popup_start_date";
    public static final String POPUP_START_INFO_SET = "ot_popup_start_info_set";
    public static final String POPUP_START_TYPE = "ot_popup_start_type";
    public static final String POPUP_START_ID = "ot_popup_start_id";
    public static final String POPUP_START_EVENT_SET = "ot_popup_start_event_set";
    public static final String POPUP_END_GO_URL = "ot_popup_end_go_url";
    public static final String POPUP_END_IMG_URL = "ot_popup_end_img_url";
    public static final String POPUP_END_SET = "ot_popup_end_set";
    public static final String SUB_VIEW_PARAM = "subViewParam";
    public static final String MAIN_REFRESH = "mainRefresh";

    /**
     * Matches the standard HTTP header name; COOKIE below is lower case, which still names the
     * same header because HTTP header names are case-insensitive.
     */
    public static final String USER_AGENT = "User-Agent";
    public static final String COOKIE = "cookie";

    public static final String IS_PUSH_AGREE = "ot_is_push_agree";

    public static final String SSO_TOKEN = "ot_sso_token";

    public static final String USER_NAME = "ot_user_name";

    public static final String SITE_LINK_URL = "onlinetourlinkURL";
    public static final String SHARE_URL = "shareURL";
    public static final String SHARE_TITLE = "shareTitle";
    public static final String SUB_VIEW_TITLE = "subViewTitle";
    public static final String OPEN_URL = "openURL";
    public static final String RETURN_URL = "returnURL";

    public static final String NOMEMBER_FLAG = "ot_nomember_flg";

    public static final String NOMEMBER_TOKEN_KEY = "ot_nomember_token_key";

    public static final String NOMEMBER_TOKEN_VALUE = "ot_nomember_token_value";

    public static final String SESSION_ID = "sessionId";

    /**
     * Single-letter flag codes; each Y and N pair holds the same letter, so String.equals treats
     * FLAG_CODE_Y and FLAG_CODE_Y2 alike, and likewise the two N constants.
     */
    public static final String FLAG_CODE_Y = "Y";
    public static final String FLAG_CODE_Y2 = "Y";
    public static final String FLAG_CODE_N = "N";
    public static final String FLAG_CODE_N2 = "N";
    public static final String FLAG_CODE_I = "I";
    public static final String FLAG_CODE_E = "E";

    public static final String SAVE_ID = "ot_save_id";
    public static final int CODE_1368 = 1368;
    public static final String OLTAPP = "oltapp";

    public static final String SESSION_ID_PREF = "ot_session_id";
    public static final String SERVER_MODE = "olt_server_mode";
    public static final String OLTU_PREF = "ot_oltu";

    public static final String REGISTRATION_ID = "registrationId";

    public static final String MODEL = "model";
    public static final String OS = "os";
    public static final String VERSION = "version";
    public static final String STATUS = "status";
    public static final String APP_STATUS = "appStatus";
    public static final String PUSH_START_TIME = "pushStime";
    public static final String PUSH_END_TIME = "pushEtime";
    public static final String APP_YN = "appYn";
    public static final String PUSH_YN = "pushYn";
    public static final String TEST_YN = "testYn";
    public static final String PHYSICAL_ADDRESS = "physicalAddress";
    public static final String OLTU_ALIAS = "_oltu";
    public static final String OLTAU = "ot_oltau";
    /**
     * A MIME type value rather than a key name, even though it sits among the field names.
     */
    public static final String SHARE_TYPE = "text/plain";

    public static final String DEVICE = "device";
    public static final String OPTIONS = "options";
    public static final String USER_ID = "userId";
    public static final String DEVICE_ID = "deviceId";
    public static final String APP = "app";
    public static final String APP_ID = "appId";
    public static final String APP_TYPE = "appType";
    public static final String DEVICE_OS = "deviceOS";
    public static final String APP_VERSION = "appVersion";
    public static final String DEVICE_VERSION = "deviceVersion";
    public static final String PUSH_STATE = "ot_push_state";
    public static final String PUSH_ID = "ot_push_id";
    public static final String SCROLL_Y = "scrollY";
    /**
     * Same string as USER_ID, so either constant names the same field.
     */
    public static final String USER_ID_2 = "userId";

    public static final String TOKEN_REFRESHED = "ot_token_refreshed";
    public static final String INTRO_PERMISSION_CHECK = "ot_intro_permission_check";
    public static final String VGUARD_APK_URL = "http://m.vguard.co.kr/card/vguard_webstandard.apk";
    public static final String VGUARD_PACKAGE = "kr.co.shiftworks.vguardweb";

    public static final String APP_NAME = "FENTERIO";

    /**
     * Plain integers named by their value; the names carry no unit or purpose, so each one's
     * meaning comes only from where it is used.
     */
    public static final int ZERO = 0;
    public static final int TEN = 10;
    public static final int FIFTY = 50;
    public static final int HUNDRED = 100;
    public static final int TWO_HUNDRED = 200;
    public static final int THREE_HUNDRED = 300;
    public static final int FOUR_HUNDRED = 400;
    public static final int FIVE_HUNDRED = 500;
    public static final int SIX_HUNDRED = 600;
    public static final int SEVEN_HUNDRED = 700;
    public static final int EIGHT_HUNDRED = 800;
    public static final int NINE_HUNDRED = 900;
    public static final int THOUSAND = 1000;
    public static final int TWO_THOUSAND = 2000;
    public static final int THREE_THOUSAND = 3000;

    /**
     * A single space kept as a String rather than a char, so it can be concatenated or passed
     * wherever a String is expected.
     */
    public static final String SPACE = " ";
}
