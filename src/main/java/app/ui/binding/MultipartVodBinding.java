/*
 * Wraps the multipart VOD layout, so getRoot and navHostFragment return the same object. Both
 * inflate overloads end in bind, which rejects a null root and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import saas.ott.smarttv.R;

/**
 * Plain view holder for R.layout.activity_multipart_vod, whose root is the nav host container.
 */
public final class MultipartVodBinding {
    private final FragmentContainerView rootView;
    public final FragmentContainerView navHostFragment;

    private MultipartVodBinding(FragmentContainerView rootView, FragmentContainerView navHostFragment) {
        this.rootView = rootView;
        this.navHostFragment = navHostFragment;
    }

    public FragmentContainerView getRoot() {
        return this.rootView;
    }

    public static MultipartVodBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is left unattached and without container layout params.
        return inflate(inflater, null, false);
    }

    public static MultipartVodBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_multipart_vod, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root itself is the nav_host_fragment container.
     */
    public static MultipartVodBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // No child lookup is made. The cast throws ClassCastException if the layout's root is
        // anything other than a FragmentContainerView.
        FragmentContainerView navHostFragment = (FragmentContainerView) rootView;
        return new MultipartVodBinding(navHostFragment, navHostFragment);
    }
}
