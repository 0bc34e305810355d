/*
 * Inflates layout/main.xml and keeps the WebView with its back, forward, home, open and refresh
 * buttons in final fields, found once when the binding is built.
 */
package databinding;

import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import res.R;

/**
 * The view binding of layout/main.xml: a field for each view the screen uses, found by id.
 */
public final class MainBinding {

    private final LinearLayout rootView;

    public final ImageButton backButton;

    public final ImageButton forwardButton;

    public final Button homeButton;

    public final Button openButton;

    public final ImageButton refreshButton;

    public final WebView webView;

    /**
     * Lookups happen only here, so a view swapped into the tree later is not reflected in these
     * fields. Ids missing from the layout give null fields.
     */
    private MainBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.backButton = rootView.findViewById(R.id.backButton);
        this.forwardButton = rootView.findViewById(R.id.forwardButton);
        this.homeButton = rootView.findViewById(R.id.homeButton);
        this.openButton = rootView.findViewById(R.id.openButton);
        this.refreshButton = rootView.findViewById(R.id.refreshButton);
        this.webView = rootView.findViewById(R.id.webView);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        // Built with no parent and not attached, so getRoot() still has to be added to a window or
        // container. The cast needs a LinearLayout root.
        return new MainBinding((LinearLayout) inflater.inflate(R.layout.main, null, false));
    }
}
