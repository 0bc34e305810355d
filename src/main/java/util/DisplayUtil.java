/*
 * Helpers for window and system-bar appearance, screen metrics, dp/px conversion, and growing
 * layouts by the height of the system bars. Bar heights come from framework resources looked up by
 * name in the "android" package, and a lookup that finds nothing yields 0. getNavigationBarHeight
 * checks hasNavigationBar first, while addNavigationBarHeight reads the dimension directly. The
 * light-bar setters switch one system-UI flag on the decor view and keep the other flags as they
 * are.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.orhanobut.logger.Logger;

import androidx.annotation.NonNull;

public class DisplayUtil {

    /**
     * Tag passed to Logger.t for every log line in this class.
     */
    public final static String TAG = "c";

    /**
     * The package, type and name constants feed Resources.getIdentifier when looking up framework
     * dimensions and booleans.
     */
    public static final String ANDROID_PACKAGE = "android";
    public static final String DIMEN_TYPE = "dimen";
    public static final String BOOL_TYPE = "bool";

    public static final String STATUS_BAR_HEIGHT_RES = "status_bar_height";
    public static final String NAVIGATION_BAR_HEIGHT_RES = "navigation_bar_height";
    public static final String NAV_BAR_SHOW_CONFIG_RES = "config_showNavigationBar";

    public static Point getScreenSize(Context context) {
        Point point = new Point();
        try {
            // getRealSize includes the area taken by system decorations. If any step throws, the
            // exception is logged and the point stays at (0, 0).
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getRealSize(point);
        } catch (Exception e) {

            Logger.t(TAG).d("getScreenSize Exception : %s", e.getMessage());
        }
        return point;
    }

    public static void setStatusBarColor(Activity aContext, int aColor) {
        aContext.getWindow().setStatusBarColor(aColor);
    }
    public static void setLightStatusBar(Activity aContext, boolean setLight) {
        View decorView = aContext.getWindow().getDecorView();
        // OR-ing in the flag turns on the light status bar, which draws dark icons, and leaves
        // every other visibility flag set.
        if (setLight)
            aContext.getWindow().getDecorView().setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        else {
            // AND-ing with the complement clears only the light-status flag.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setNavigationBarColor(Activity aContext, int aColor) {
        aContext.getWindow().setNavigationBarColor(aColor);
    }

    public static void setLightNavigationBar(Context context, Activity activity, boolean setLight) {
        View decorView = activity.getWindow().getDecorView();
        if (setLight)
            activity.getWindow().getDecorView().setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        else {
            // Clears only the light-navigation flag and keeps the rest.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }


    public static void setTranslucentStatusBar(Activity activity, int statusBarHexColor) {
        Window window = activity.getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
        // Clearing translucency lets the solid color show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(statusBarHexColor);
        // This replaces the whole visibility value with the light-status flag alone, so any other
        // flags, such as the light navigation bar, are cleared.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static float dpToPx(float aValue, Context aContext) {
        Resources resources = aContext.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float dpi = displayMetrics.densityDpi;
        // densityDpi is divided by 160, the baseline density. For 16 dp at 480 dpi, the result is
        // 16 × 3 = 48 px. dpi is a float, so the division is not truncated.
        return aValue * (dpi / 160);
    }

    public static float pxToDp(Context aContext, float px) {
        Resources resources = aContext.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float dpi = displayMetrics.densityDpi;
        // Inverse of dpToPx: 48 px at 480 dpi gives 48 / 3 = 16 dp.
        return px / (dpi / 160);
    }

    public static int getScreenWidth(Context aContext) {
        // Comes from the resources' display metrics rather than the display's real size that
        // getScreenSize reads, so the two values can differ.
        return aContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context aContext) {
        return aContext.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the resource does not exist, which is why the code checks
        // for a value above 0.
        int resourceId = context.getResources().getIdentifier(STATUS_BAR_HEIGHT_RES, DIMEN_TYPE, ANDROID_PACKAGE);
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        // Returns 0 whenever hasNavigationBar reports no navigation bar, even if the dimension
        // resource exists.
        if (hasNavigationBar(context)) {
            int resourceId = context.getResources().getIdentifier(NAVIGATION_BAR_HEIGHT_RES, DIMEN_TYPE, ANDROID_PACKAGE);
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    public static boolean hasNavigationBar(Context context) {
        boolean result = false;
        // The framework's boolean config is used when it exists. Otherwise the method assumes a
        // navigation bar whenever the device lacks either a hardware back key or a hardware home
        // key.
        int resourceId = context.getResources().getIdentifier(NAV_BAR_SHOW_CONFIG_RES, BOOL_TYPE, ANDROID_PACKAGE);
        if (resourceId > 0) {
            result = context.getResources().getBoolean(resourceId);
        } else { // check for keys
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
            if (!hasBackKey || !hasHomeKey) {
                result = true;
            }
        }
        return result;
    }

    public static void addStatusBarHeight(Context context, ConstraintLayout aView, View statusbarView) {
        int statusbarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams layoutParam = statusbarView.getLayoutParams();
        Logger.t(TAG).d("height : %d", layoutParam.height);
        // statusbarView's params are only logged and set back unchanged; only aView changes size.
        statusbarView.setLayoutParams(layoutParam);

        // aView's parent must be a ConstraintLayout, or the cast throws ClassCastException. The
        // addition gives a sensible result only when height is a fixed pixel value: WRAP_CONTENT
        // (-2) plus 63 becomes 61 px.
        ConstraintLayout.LayoutParams layoutParamContainer = (ConstraintLayout.LayoutParams) aView.getLayoutParams();
        layoutParamContainer.height += statusbarHeight;
        aView.setLayoutParams(layoutParamContainer);
    }

    public static void addNavigationBarHeight(Context context, ViewGroup aView) {
        // Unlike getNavigationBarHeight, this method does not check hasNavigationBar, so it adds
        // the height whenever the resource exists.
        int resourceId = context.getResources().getIdentifier(NAVIGATION_BAR_HEIGHT_RES, DIMEN_TYPE, ANDROID_PACKAGE);
        if (resourceId > 0) {
            int navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            // Same cast precondition as in addStatusBarHeight: the parent must be a
            // ConstraintLayout.
            ConstraintLayout.LayoutParams layoutParamContainer = (ConstraintLayout.LayoutParams) aView.getLayoutParams();
            layoutParamContainer.height += navigationBarHeight;
            aView.setLayoutParams(layoutParamContainer);
        }
    }

    public static void setLayoutNoLimits(@NonNull Context aContext, @NonNull Activity fragment, boolean aIsNoImits) {
        // Passing false leaves the window flags as they are, so an earlier no-limits flag is not
        // cleared.
        if (aIsNoImits)
            fragment.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static void setLayoutNoLimitsForView(@NonNull Context aContext, @NonNull Activity fragment, boolean aIsNoImits, @NonNull ConstraintLayout aContainerView) {
        if (aIsNoImits) {
            fragment.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ViewGroup.LayoutParams layoutParams = aContainerView.getLayoutParams();
            // The container's height is replaced by the status bar height, not increased by it.
            layoutParams.height = getStatusBarHeight(aContext);
            aContainerView.setLayoutParams(layoutParams);
        }
    }

    //==================== Log ====================
    //==================== Log ====================


    /**
     * 디바이스 사이즈 디버깅
     */
    public static void logDisplayInfo(Activity aFragmentActivity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = aFragmentActivity.getWindowManager().getDefaultDisplay();
        String tag = DisplayUtil.TAG;

        Point point = new Point();
        // getSize reports the usable app area, which can be smaller than the real size that
        // getScreenSize reads.
        display.getSize(point);
        Logger.t(tag).i("WIDTH x HEIGHT : %d x %d", point.x, point.y);

        aFragmentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int metricInPixel = displayMetrics.densityDpi;
        float density = displayMetrics.density;
        Logger.t(tag).i("DPI : %d", metricInPixel);
        Logger.t(tag).i("DENSITY : %f", density);
    }
}
