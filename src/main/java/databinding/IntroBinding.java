/*
 * Inflates layout/intro.xml, detached from any parent, and resolves its background image, loading
 * spinner and container views by id into final fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.R;

/**
 * The view binding of layout/intro.xml: a field for each view the screen uses, found by id.
 */
public final class IntroBinding {

    private final FrameLayout rootView;

    public final ImageView background;

    public final ConstraintLayout constraintLayout;

    public final FrameLayout container;

    public final ProgressBar loadingView;

    /**
     * Each lookup yields null if the id is missing from this layout, and a mismatched view type
     * fails at assignment with ClassCastException.
     */
    private IntroBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.background = rootView.findViewById(R.id.background);
        this.constraintLayout = rootView.findViewById(R.id.constraintLayout);
        this.container = rootView.findViewById(R.id.container);
        this.loadingView = rootView.findViewById(R.id.loadingView);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static IntroBinding inflate(LayoutInflater inflater) {
        // The root element must be a FrameLayout or the cast throws.
        return new IntroBinding((FrameLayout) inflater.inflate(R.layout.intro, null, false));
    }
}
