/*
 * Fragment whose whole view is a single indeterminate ProgressBar, used as a loading overlay. When
 * the host container is a FrameLayout, the bar is sized, centred and tinted with the accent
 * colour.
 */
package saas.ott.smarttv.ui.home.view.category;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import saas.ott.smarttv.R;

public class SpinnerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // you can replace progress bar with your loading image
        ProgressBar progressBar = new ProgressBar(requireContext());

        // Sizing and tint apply only inside a FrameLayout; any other container gets an untinted
        // bar with default layout params.
        if (container instanceof FrameLayout) {
            // 100 by 100 is in raw pixels, not dp, so the spinner looks smaller on denser screens.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100, Gravity.CENTER);
            progressBar.setLayoutParams(params);
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorAccent),
                            PorterDuff.Mode.MULTIPLY);
        }

        return progressBar;
    }

}
