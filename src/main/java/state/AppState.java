package state;

/**
 * The application's foreground state, kept by FenteRioApplication.ActivityLifecycleTracker.
 */
public enum AppState {
    FOREGROUND,
    RETURNED_TO_FOREGROUND,
    BACKGROUND
}
