/*
 * Checks the util helpers and ServerUrls under Robolectric, each test arranging its own Android
 * state and then asserting on the helper's result. The cookie test writes to the process-wide
 * CookieManager. The wake-lock test reads WakeLockUtil's static wakeLock field directly, which
 * works because this class shares its package.
 */
package util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.PowerManager;
import android.view.View;
import android.webkit.CookieManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.fenterio.ServerUrls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

import support.AppCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class UtilTest extends AppCase {

    /**
     * Must equal the base URL that ServerUrls gives for the test application, as asserted below;
     * the cookies are also set on this URL.
     */
    static final String BASE = "https://m.travelapp.example";

    @Test
    public void cookiesAreReadAndOneIsRemoved() {
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(BASE, "_oltu=abc");
        cookies.setCookie(BASE, "lang=ko");
        // A value that holds a second "=" is expected to come back as null rather than as "a=b".
        cookies.setCookie(BASE, "odd=a=b");

        assertEquals("abc", CookieUtil.getCookie(BASE, "_oltu"));
        assertNull(CookieUtil.getCookie(BASE, "odd"));

        // Removal is per name, so "lang" on the same URL has to survive.
        CookieUtil.removeCookie(BASE, "_oltu");
        assertNull(CookieUtil.getCookie(BASE, "_oltu"));
        assertEquals("ko", CookieUtil.getCookie(BASE, "lang"));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void displaySizesAndBars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals(30f, DisplayUtil.dpToPx(10, activity), 0.01f);
        assertEquals(10f, DisplayUtil.pxToDp(activity, 30), 0.01f);
        DisplayUtil.setLightStatusBar(activity, true);
        // The mask isolates the light-status-bar bit, so other UI visibility flags don't affect
        // the check; the false case must clear only this bit.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        DisplayUtil.setLightStatusBar(activity, false);
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void dialogsGetANegativeButtonOnlyWithLabelAndListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set before any dialog is built on this activity, since the dialogs take
        // their look from it.
        activity.setTheme(res.R.style.AppTheme);
        DialogInterface.OnClickListener none = (dialog, which) -> { };

        AlertDialog two = DialogUtil.buildDialogWithButtons(activity, "t", "m", "OK", none, "Cancel", none);
        // Same label as above, but with a null listener; that alone must hide the negative button.
        AlertDialog one = DialogUtil.buildDialogWithButtons(activity, "t", "m", "OK", none, "Cancel", null);
        two.show();
        // AlertDialog.getButton returns null until the dialog is created, so both are shown before
        // their buttons are read.
        one.show();

        assertEquals(View.VISIBLE, two.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, one.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void wakeLockIsSharedUntilReleased() {
        WakeLockUtil.acquireWakeLock(RuntimeEnvironment.getApplication());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // A second acquire must reuse the first lock, not make a new one: the latest lock stays
        // the same instance and is still held.
        WakeLockUtil.acquireWakeLock(RuntimeEnvironment.getApplication());

        assertTrue(lock.isHeld());
        assertSame(lock, ShadowPowerManager.getLatestWakeLock());
        // One release is enough even after two acquires; the lock is then no longer held and the
        // static field goes back to null.
        WakeLockUtil.releaseWakeLock();
        assertFalse(lock.isHeld());
        assertNull(WakeLockUtil.wakeLock);
    }

    @Test
    public void serverUrlsJoinTheBaseAndPaths() {
        ServerUrls urls = ServerUrls.getInstance(RuntimeEnvironment.getApplication());

        assertEquals(BASE, urls.getBaseUrl());
        assertEquals(BASE + "/member/m/login", urls.getLoginUrl());
        assertEquals(BASE + "/hotel/m/international/main", urls.getHotelUrl());
        assertEquals(BASE + "/flight/domestic/popup/DomPaymentAmadeusReturn", urls.getDomPaymentReturnUrl());
        // The API host differs from BASE, so it isn't built from the base URL.
        assertEquals("https://api.travelapp.example", urls.getApiUrl());
    }
}
