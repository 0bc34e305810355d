package support;

import api.ApiRequestBuilder;

import com.google.firebase.FirebaseApp;

import java.io.IOException;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ApiStandIn;

/**
 * Runs a test under Robolectric with the app created from its manifest. Firebase keeps its apps
 * in a static map that outlives each test's application, so it is cleared after each test for the
 * next application to create its own.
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

    @After
    public void tearDownHost() {
        if (api != null) {
            api.close();
        }
        FirebaseApp.clearInstancesForTest();
    }
}
