package support;

import android.content.Intent;

import api.ApiRequestBuilder;

import com.tallelio.fenterio.view.MainActivity;

import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ApiStandIn;

/**
 * Runs a test under Robolectric with the app created from its manifest. Firebase, androidx.startup
 * and WorkManager keep their instances in static fields that outlive each test's application, so
 * they are cleared after each test for the next application to create its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected ApiStandIn api;

    /** Starts the API stand-in and points the app's API client at it. */
    protected ApiStandIn startApi() throws IOException {
        api = new ApiStandIn();
        ApiRequestBuilder.current.config.setApiUrl(api.url()).build();
        return api;
    }

    /** Opens the main screen as the intro hands over to it after a plain launch. */
    protected static MainActivity openMain() {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @After
    public void tearDownHost() throws ReflectiveOperationException {
        if (api != null) {
            api.close();
        }
        FirebaseApp.clearInstancesForTest();
        WorkManagerImpl.setDelegate(null);
        clear(WorkManagerImpl.class, "sDefaultInstance");
        clear(AppInitializer.class, "sInstance");
    }

    private static void clear(Class<?> type, String staticField) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }
}
