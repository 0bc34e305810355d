/*
 * Drives the launch by polling until MainActivity is on screen or 60 s of real time pass. Each
 * pass runs the looper, taps the positive button of a newly shown dialog, taps a retry view if one
 * is present, grants a new permission request, and builds the next activity the screen started.
 * The variables answered and granted remember what was last handled, so each dialog and request is
 * answered only once. The API URL and the content providers are set before the launcher activity
 * is built.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import api.ApiRequestBuilder;

import com.tallelio.fenterio.view.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

import stubs.ApiStandIn;

/**
 * Starts the app as Android does, under Robolectric: the application from the manifest (made by
 * Robolectric before this runs), then the launcher activity, with the API stand-in on loopback.
 * It acts as the user and the system would until MainActivity opens, printing each screen, each
 * dialog and the URL MainActivity loads. It asserts nothing; README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Try-with-resources stops the server even if the start throws.
        try (ApiStandIn api = new ApiStandIn()) {
            // Points the app's API calls at the loopback server before any screen can make one.
            ApiRequestBuilder.current.config.setApiUrl(api.url()).build();
            Device.createProviders();
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = open(launch);
            AlertDialog answered = null;
            ShadowActivity.PermissionsRequest granted = null;
            // This is a wall-clock limit, because Device.run sleeps in real time so that timers
            // and network threads can progress.
            long end = System.currentTimeMillis() + 60_000;
            while (!(screen instanceof MainActivity) && System.currentTimeMillis() < end) {
                Device.run(50);
                AlertDialog dialog = Device.dialog();
                // ShadowDialog keeps returning the latest dialog while it shows, so without this
                // identity check it would be tapped on every pass.
                if (dialog != null && dialog != answered) {
                    System.out.println("dialog: " + Device.title(dialog) + " | " + Device.message(dialog));
                    answered = dialog;
                    Device.answerPositive(dialog);
                }
                // Unlike dialogs, this view is tapped on every pass for as long as the current
                // screen has it.
                View notice = screen.findViewById(res.R.id.btn_Retry);
                if (notice != null) {
                    System.out.println("permission notice: tapped");
                    notice.performClick();
                }
                ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
                if (request != null && request != granted) {
                    System.out.println("permissions asked and granted: " + Arrays.toString(request.requestedPermissions));
                    granted = request;
                    Device.answerPermissions(screen, PackageManager.PERMISSION_GRANTED);
                }
                Intent next = shadowOf(screen).getNextStartedActivity();
                // An intent without a component, such as an implicit one, can't be turned into an
                // activity class by open(), so it is only printed.
                if (next != null && next.getComponent() == null) {
                    System.out.println("opens: " + next);
                } else if (next != null) {
                    screen = open(next);
                }
            }
            if (screen instanceof MainActivity) {
                // Gives MainActivity's startup work time to reach the WebView before its last
                // loaded URL is read.
                Device.run(100);
                WebView webView = ((MainActivity) screen).binding.webView;
                System.out.println("MainActivity loads: " + shadowOf(webView).getLastLoadedUrl());
            } else {
                System.out.println("stopped on " + screen.getClass().getSimpleName());
            }
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // A component class that isn't an Activity makes asSubclass throw a ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("screen: " + type.getSimpleName() + " (" + intent.getAction() + ")");
        // setup() takes the activity through create, start, resume and visible, as a launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
