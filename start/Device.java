package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.startup.InitializationProvider;

import com.google.firebase.provider.FirebaseInitProvider;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android and a person do around the app under Robolectric, for the start and the tests:
 * creating the manifest's content providers (Android does so before the app's code runs;
 * Robolectric does not), running the main looper while real time passes for the app's timers and
 * network threads, and reading and answering the dialog on screen.
 */
public final class Device {

    public static void createProviders() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.example.tourguide.firebaseinitprovider");
        Robolectric.setupContentProvider(InitializationProvider.class, "com.example.tourguide.androidx-startup");
    }

    /** Runs the main looper for about the given time. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds, for 20 s at most; tells whether it held. */
    public static boolean runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(20);
        }
        return true;
    }

    /**
     * Runs the main looper until the activity starts another one and gives its intent, or null;
     * the system's own permission screen is passed over.
     */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        runUntil(() -> {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction())) {
                next[0] = started;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Runs the main looper until an alert dialog is on screen and gives it, or null. */
    public static AlertDialog nextDialog() {
        runUntil(() -> dialog() != null);
        return dialog();
    }

    /** Answers the activity's latest permission request as the system would: all granted or all denied. */
    public static void answerPermissions(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The alert dialog on screen, or null. */
    public static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    public static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    public static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE) of the dialog. */
    public static void answer(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        run(20);
    }

    public static void answerPositive(AlertDialog dialog) {
        answer(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
