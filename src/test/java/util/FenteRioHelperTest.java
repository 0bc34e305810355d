/*
 * Checks FenteRioHelper's static utilities against the Robolectric application: saved push
 * choices, the session id, the open counter, package version and user agent, network and
 * installed-app checks, and the intents for dialing and the store. State lives in the app's
 * preferences, so values saved in a test are read back in the same application.
 */
package util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import support.AppCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FenteRioHelperTest extends AppCase {

    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushStateIsNUntilAChoiceIsSaved() {
        // With nothing saved, the state string is N and both flags are false.
        assertEquals("N", FenteRioHelper.getPushState(app));
        assertFalse(FenteRioHelper.isPushEnabled(app));
        assertFalse(FenteRioHelper.isPushAgreed(app));

        // Agreement and enablement are saved separately; the state string follows enablement, Y
        // when on and N after it is turned off.
        FenteRioHelper.savePushAgreed(app);
        FenteRioHelper.savePushEnabled(app, true);
        assertTrue(FenteRioHelper.isPushAgreed(app));
        assertEquals("Y", FenteRioHelper.getPushState(app));
        assertTrue(FenteRioHelper.isPushEnabled(app));

        FenteRioHelper.savePushEnabled(app, false);
        assertEquals("N", FenteRioHelper.getPushState(app));
    }

    @Test
    public void sessionIdIsMadeOnceAndKept() {
        String first = FenteRioHelper.getSessionId(app);

        // The id has 36 characters with no lower-case letters, and it is stored on first use, so
        // the second call returns the same value.
        assertEquals(36, first.length());
        assertEquals(first.toUpperCase(), first);
        assertEquals(first, FenteRioHelper.getSessionId(app));
    }

    @Test
    public void openCountStartsAtZeroAndCountsEachStart() {
        // The count is already 1 before the test calls anything, so the app's start incremented
        // it; clearing the FENTERIO preferences returns it to first-open.
        assertEquals(1, FenteRioHelper.getOpenCount(app));
        app.getSharedPreferences("FENTERIO", Context.MODE_PRIVATE).edit().clear().commit();
        assertTrue(FenteRioHelper.isFirstOpen(app));

        // Two increments from zero give 2, and first-open turns false.
        FenteRioHelper.incrementOpenCount(app);
        FenteRioHelper.incrementOpenCount(app);
        assertEquals(2, FenteRioHelper.getOpenCount(app));
        assertFalse(FenteRioHelper.isFirstOpen(app));
    }

    @Test
    public void versionAndUserAgentComeFromThePackage() {
        // The name and code come from the package info; the user agent ends with the app token
        // followed by that version name.
        assertEquals("3.00.13", FenteRioHelper.getVersionName(app));
        assertEquals(2025071417, FenteRioHelper.getVersionCode(app));
        assertTrue(FenteRioHelper.getUserAgent(app).endsWith("; Fenterio-Android/3.00.13"));
    }

    @Test
    public void networkAndAppChecks() {
        assertTrue(FenteRioHelper.isNetworkAvailable(app));
        // Removing the active network info makes the check false.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(FenteRioHelper.isNetworkAvailable(app));

        // The app's own package counts as enabled; an unknown package does not.
        assertTrue(FenteRioHelper.isAppEnabled(app, app.getPackageName()));
        assertFalse(FenteRioHelper.isAppEnabled(app, "com.example.notinstalled"));
    }

    @Test
    public void dialOpensTheDialerAndBlankIsIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A blank number starts nothing.
        FenteRioHelper.dialPhone(activity, " ");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The number is passed as given, tel: prefix included, as the ACTION_DIAL data.
        FenteRioHelper.dialPhone(activity, "tel:0212345678");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0212345678", dial.getDataString());
    }

    @Test
    public void storeFallsBackToTheWebPageWithoutAStoreApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only a browser handling https is registered; with checkActivities on, the store app
        // intent cannot resolve, so the helper falls back to the store's web page.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);

        FenteRioHelper.openPlayStore(activity, "com.example.travelapp");

        assertEquals("https://play.google.com/store/apps/details?id=com.example.travelapp",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void formattedDateUsesThePatternOrTheDefault() {
        // An empty pattern falls back to a default format of 14 digits.
        assertTrue(FenteRioHelper.getFormattedDate("yyyy-MM-dd").matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(FenteRioHelper.getFormattedDate("").matches("\\d{14}"));
    }
}
