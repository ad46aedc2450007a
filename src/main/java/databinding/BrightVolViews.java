/*
 * Holds the overlay's root and, for brightness and for volume, a progress bar and a text view. All
 * five are passed in already built and exposed as final fields.
 */
package databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;

/**
 * The views of layout volume_brightness_overlay.
 */
public final class BrightVolViews {
    public final RelativeLayout root;
    public final RoundCornerProgressBar brightnessBar;
    public final TextView brightnessText;
    public final RoundCornerProgressBar volumeBar;
    public final TextView volumeText;

    public BrightVolViews(RelativeLayout root, RoundCornerProgressBar brightnessBar, TextView brightnessText,
                          RoundCornerProgressBar volumeBar, TextView volumeText) {
        this.root = root;
        this.brightnessBar = brightnessBar;
        this.brightnessText = brightnessText;
        this.volumeBar = volumeBar;
        this.volumeText = volumeText;
    }

    /**
     * Returns the same view as the root field.
     */
    public RelativeLayout getRoot() {
        return root;
    }
}
