package api;

import android.content.Context;
import android.webkit.CookieManager;

import com.google.gson.JsonObject;

import java.util.HashMap;

import app.fenterio.ServerUrls;

import model.LogoutResponse;

import retrofit2.Callback;

/**
 * The API client the screens use, on the client configured by ApiRequestBuilderConfig.build().
 */
public class PrefsHelper {

    public enum RequestType {
        OLT_REQUEST_CONNECT("app/connect"),
        OLT_REQUEST_PUSH_UPDATE("app/push"),
        OLT_REQUEST_APP_VERSION("app/version"),
        OLT_REQUEST_USER_INFO("member/info");

        public final String path;

        RequestType(String path) {
            this.path = path;
        }
    }

    public final Context context;

    public PrefsHelper(Context context) {
        this.context = context;
    }

    public void request(RequestType type, JsonObject params, Callback<JsonObject> callback) {
        requestWithHeaders(type, params, callback, new HashMap<>());
    }

    /**
     * Sends params as the JSON body (an empty object for null) with the given headers.
     */
    public void requestWithHeaders(RequestType type, JsonObject params, Callback<JsonObject> callback, HashMap<String, String> headers) {
        ApiRequestBuilder.current.service.post(type.path, params == null ? new JsonObject() : params, headers).enqueue(callback);
    }

    /**
     * Ends the login that the site's cookies hold.
     */
    public void logout(JsonObject params, Callback<LogoutResponse> callback) {
        HashMap<String, String> headers = new HashMap<>();
        String cookies = CookieManager.getInstance().getCookie(ApiRequestBuilder.current.config.baseUrl);
        if (cookies != null) {
            headers.put("Cookie", cookies);
        }
        ApiRequestBuilder.current.service.logout(ServerUrls.getInstance(context).LOGOUT_PATH, params == null ? new JsonObject() : params, headers).enqueue(callback);
    }
}
