/*
 * Inflates layout/activity_setting.xml and looks up each child view by id once, in the
 * constructor. The screen then reaches the header, the login area, the push checkbox and the
 * version panel through final fields. The constructor is private, so inflate() is the only
 * factory, and getRoot() returns the view to place on screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.R;

/**
 * The view binding of layout/activity_setting.xml: a field for each view the screen uses, found by id.
 */
public final class ActivitySettingBinding {

    /**
     * Kept only for getRoot(); the root itself needs no id lookup.
     */
    private final LinearLayout rootView;

    public final Button btnBack;

    public final Button btnLogin;

    public final Button btnUpdate;

    public final CheckBox cbPush;

    public final ImageView ivLoginType;

    public final ConstraintLayout layoutHeader;

    public final LinearLayout layoutLoggedIn;

    public final TextView layoutLoggedOut;

    public final LinearLayout layoutVersionInfo;

    public final TextView tvAppVersion;

    public final TextView tvBlackGuide;

    public final TextView tvNewVersion;

    public final TextView tvUpdateState;

    public final TextView tvUserEmail;

    public final TextView tvWhiteGuide;

    /**
     * findViewById returns null for an id the layout lacks, leaving that field null. A view whose
     * type differs from its field's throws ClassCastException at assignment, for example if
     * layoutLoggedOut were not a TextView in the XML.
     */
    private ActivitySettingBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.btnBack = rootView.findViewById(R.id.btnBack);
        this.btnLogin = rootView.findViewById(R.id.btnLogin);
        this.btnUpdate = rootView.findViewById(R.id.btnUpdate);
        this.cbPush = rootView.findViewById(R.id.cbPush);
        this.ivLoginType = rootView.findViewById(R.id.ivLoginType);
        this.layoutHeader = rootView.findViewById(R.id.layoutHeader);
        this.layoutLoggedIn = rootView.findViewById(R.id.layoutLoggedIn);
        this.layoutLoggedOut = rootView.findViewById(R.id.layoutLoggedOut);
        this.layoutVersionInfo = rootView.findViewById(R.id.layoutVersionInfo);
        this.tvAppVersion = rootView.findViewById(R.id.tvAppVersion);
        this.tvBlackGuide = rootView.findViewById(R.id.tvBlackGuide);
        this.tvNewVersion = rootView.findViewById(R.id.tvNewVersion);
        this.tvUpdateState = rootView.findViewById(R.id.tvUpdateState);
        this.tvUserEmail = rootView.findViewById(R.id.tvUserEmail);
        this.tvWhiteGuide = rootView.findViewById(R.id.tvWhiteGuide);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySettingBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the tree is built detached and the root's own
        // layout params are not resolved against any parent. The cast requires the layout's root
        // element to be a LinearLayout.
        return new ActivitySettingBinding((LinearLayout) inflater.inflate(R.layout.activity_setting, null, false));
    }
}
