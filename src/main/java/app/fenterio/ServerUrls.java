/*
 * Builds page addresses by appending fixed paths to a base URL kept in public mutable fields.
 * getInstance creates one shared object on first use, and each page getter goes through getBaseUrl
 * and joinPaths, so changing MOBILE_BASE_URL moves every page address at once.
 */
package app.fenterio;

import android.content.Context;

public class ServerUrls {

    /**
     * Shared instance, created on the first getInstance call and kept afterwards, so the Context
     * from that first call is the one retained.
     */
    public static ServerUrls instance = null;

    public String QC_API_URL = "https://apiqc.travelapp.example";
    public String STAGE_API_URL = "https://apistage.travelapp.example";
    public String PROD_API_URL = "https://api.travelapp.example";

    /**
     * Copied from PROD_API_URL when the object is built, since field initializers run in order;
     * reassigning PROD_API_URL later does not change it.
     */
    public String API_URL = PROD_API_URL;

    public String MQC_URL = "https://mqc.travelapp.example";
    public String STAGE_URL = "https://mstage.travelapp.example";

    public String MOBILE_URL = "https://m.travelapp.example";
    public String MOBILE_BASE_URL = MOBILE_URL;

    public String LOGIN_PATH = "/member/m/login";
    public String LOGOUT_PATH = "/logout";

    public String FLIGHT_INTL_PATH = "/flight/m/international/flightInterMain";
    public String HOTEL_INTL_PATH = "/hotel/m/international/main";
    public String PACKAGE_PATH = "/tour/m/main/package";
    public String FREE_PATH = "/tour/m/main/free";

    public static final String DOM_PAYMENT_RETURN_PATH = "/flight/domestic/popup/DomPaymentAmadeusReturn";

    public Context context;
    public boolean enabled;

    public ServerUrls(Context context, boolean enabled) {
        this.enabled = enabled;
        this.context = context;
    }

    public static ServerUrls getInstance(Context context) {
        if (instance == null) {
            instance = new ServerUrls(context, false);
        }
        return instance;
    }

    public String getApiUrl() {
        return API_URL;
    }

    public String getBaseUrl() {
        return MOBILE_BASE_URL;
    }

    public String getLoginUrl() {
        return joinPaths(getBaseUrl(), LOGIN_PATH);
    }

    public String getLogoutUrl() {
        return joinPaths(getBaseUrl(), LOGOUT_PATH);
    }

    public String getFlightInterUrl() {
        return joinPaths(getBaseUrl(), FLIGHT_INTL_PATH);
    }

    public String getHotelUrl() {
        return joinPaths(getBaseUrl(), HOTEL_INTL_PATH);
    }

    public String getPackageUrl() {
        return joinPaths(getBaseUrl(), PACKAGE_PATH);
    }

    public String getFreeUrl() {
        return joinPaths(getBaseUrl(), FREE_PATH);
    }

    public String getDomPaymentReturnUrl() {
        return joinPaths(getBaseUrl(), DOM_PAYMENT_RETURN_PATH);
    }

    public String joinPaths(String baseUrl, String... paths) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(baseUrl);
        for (String path : paths) {
            urlBuilder.append(path);
        }
        return urlBuilder.toString();
    }
}
