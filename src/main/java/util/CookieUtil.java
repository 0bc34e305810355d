/*
 * Reads and rewrites the WebView cookies for one URL through the shared CookieManager. getCookies
 * parses the cookie string into a name-to-value map, and getCookie looks up one name in that map.
 * removeCookie drops one name from the map, turns it back into a string with mapToString, and
 * writes that string back.
 */
package util;

import android.webkit.CookieManager;

import org.apache.commons.lang3.StringUtils;

import java.util.HashMap;

public class CookieUtil {

    public final static String tag = "a";

    public static String mapToString(HashMap<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();
        for(String key : map.keySet()) {
            String val = map.get(key);
            // Each pair is written as "name=value; ", with a trailing "; " after the last one. For
            // a map holding a=1 and b=2, this gives "a=1; b=2; ". The order of the pairs follows
            // HashMap iteration order.
            stringBuilder.append(key).append("=").append(val).append("; ");
        }
        return stringBuilder.toString();
    }

    public static HashMap<String, String> getCookies(String url) {
        String Cookies = CookieManager.getInstance().getCookie(url);
        HashMap<String, String> cookieMap = new HashMap<>();

        if (StringUtils.isNotEmpty(Cookies)) {
            for(String str : Cookies.split(";")) {
                // Only a segment that splits into exactly two parts is kept, so "a=" and "a=b=c"
                // are both skipped.
                String[] keyValue = str.trim().split("=");
                if (keyValue.length == 2) {
                    cookieMap.put(keyValue[0].trim(), keyValue[1].trim());
                }
            }
        }
        return cookieMap;
    }

    public static String getCookie(String url, String key) {
        HashMap<String, String> map = getCookies(url);
        if (map.containsKey(key)) {
            return map.get(key);
        } else {
            return null;
        }
    }

    public static void removeCookie(String url, String key) {
        CookieManager cookieManager = CookieManager.getInstance();
        HashMap<String, String> map = getCookies(url);

        if (map.containsKey(key)) {
            map.remove(key);
            String cookies = mapToString(map);
            // Every stored cookie is cleared, for all sites and not only this URL, before the
            // rebuilt string is set.
            cookieManager.removeAllCookies(null);
            cookieManager.setCookie(url, cookies);
        }
    }

}
