/*
 * Inflates layout/sub_view.xml and exposes its header, title text, close button and WebView as
 * final fields resolved by id at construction.
 */
package databinding;

import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.R;

/**
 * The view binding of layout/sub_view.xml: a field for each view the screen uses, found by id.
 */
public final class SubViewBinding {

    private final LinearLayout rootView;

    public final Button closeButton;

    public final ConstraintLayout headerLayout;

    public final TextView titleText;

    public final WebView webView;

    /**
     * Any id absent from sub_view.xml leaves its field null rather than failing here.
     */
    private SubViewBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.closeButton = rootView.findViewById(R.id.closeButton);
        this.headerLayout = rootView.findViewById(R.id.headerLayout);
        this.titleText = rootView.findViewById(R.id.titleText);
        this.webView = rootView.findViewById(R.id.webView);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SubViewBinding inflate(LayoutInflater inflater) {
        // Inflated detached from any parent; the root element has to be a LinearLayout for the
        // cast to succeed.
        return new SubViewBinding((LinearLayout) inflater.inflate(R.layout.sub_view, null, false));
    }
}
