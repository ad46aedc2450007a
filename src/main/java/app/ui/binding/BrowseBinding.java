/*
 * Holds typed references to the eleven views of the browse layout, built either by inflating that
 * layout or by looking the views up in a tree that already exists. inflate inflates without
 * attaching, can add the result to the parent itself, and then hands off to bind, so both entry
 * points end in the same lookup. bind resolves ten child views one id at a time and constructs the
 * holder only once all of them are found; otherwise it throws and names the first absent id. An
 * instance has no mutable state, because each field is final and set once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import androidx.leanback.widget.BrowseFrameLayout;
import saas.ott.smarttv.R;

public final class BrowseBinding {
    public final Guideline guideline;
    public final LinearLayout leftContainer;
    public final RecyclerView bottomRecycler;
    public final LinearLayout rightContainer;
    /**
     * Holds the view that was passed to bind, cast to ConstraintLayout; it is private and exposed
     * only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final BrowseFrameLayout primaryBrowseFrame;
    public final BrowseFrameLayout secondaryBrowseFrame;
    public final TextView titleText;
    public final RecyclerView topRecycler;
    public final TextView subtitleText;
    public final TextView footerText;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private BrowseBinding(ConstraintLayout rootView, BrowseFrameLayout primaryBrowseFrame, BrowseFrameLayout secondaryBrowseFrame, Guideline guideline, LinearLayout leftContainer, LinearLayout rightContainer, RecyclerView topRecycler, RecyclerView bottomRecycler, TextView titleText, TextView subtitleText, TextView footerText) {
        this.rootView = rootView;
        this.primaryBrowseFrame = primaryBrowseFrame;
        this.secondaryBrowseFrame = secondaryBrowseFrame;
        this.guideline = guideline;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.topRecycler = topRecycler;
        this.bottomRecycler = bottomRecycler;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with attachToRoot false but still passes parent, so LayoutInflater can build layout
     * parameters from it. When attachToParent is true, the root is added afterwards with addView,
     * so parent must then be non-null. A layout missing any required id fails here through bind.
     */
    public static BrowseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.browse, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks ids in a fixed order, from primary frame through footer text, and the first null ends
     * the chain. For example, if both title_text and footer_text are absent, the message names
     * title_text. The lookups search below rootView, so rootView itself is not matched.
     */
    public static BrowseBinding bind(View rootView) {
        int missingId;
        BrowseFrameLayout primaryBrowseFrame = (BrowseFrameLayout) ViewBindings.findChildViewById(rootView, R.id.primary_browse_frame);
        if (primaryBrowseFrame != null) {
            BrowseFrameLayout secondaryBrowseFrame = (BrowseFrameLayout) ViewBindings.findChildViewById(rootView, R.id.secondary_browse_frame);
            if (secondaryBrowseFrame != null) {
                Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline);
                if (guideline != null) {
                    LinearLayout leftContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.left_container);
                    if (leftContainer != null) {
                        LinearLayout rightContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.right_container);
                        if (rightContainer != null) {
                            RecyclerView topRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.top_recycler);
                            if (topRecycler != null) {
                                RecyclerView bottomRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.bottom_recycler);
                                if (bottomRecycler != null) {
                                    TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_text);
                                    if (titleText != null) {
                                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
                                        if (subtitleText != null) {
                                            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, R.id.footer_text);
                                            if (footerText != null) {
                                                // Reached only when all ten lookups succeed; the
                                                // cast throws ClassCastException if the layout root
                                                // is not a ConstraintLayout.
                                                return new BrowseBinding((ConstraintLayout) rootView, primaryBrowseFrame, secondaryBrowseFrame, guideline, leftContainer, rightContainer, topRecycler, bottomRecycler, titleText, subtitleText, footerText);
                                            }
                                            missingId = R.id.footer_text;
                                        } else {
                                            missingId = R.id.subtitle_text;
                                        }
                                    } else {
                                        missingId = R.id.title_text;
                                    }
                                } else {
                                    missingId = R.id.bottom_recycler;
                                }
                            } else {
                                missingId = R.id.top_recycler;
                            }
                        } else {
                            missingId = R.id.right_container;
                        }
                    } else {
                        missingId = R.id.left_container;
                    }
                } else {
                    missingId = R.id.guideline;
                }
            } else {
                missingId = R.id.secondary_browse_frame;
            }
        } else {
            missingId = R.id.primary_browse_frame;
        }
        // Converts the numeric id into its full resource name for the message, in the form
        // package:type/entry.
        String resourceName = rootView.getResources().getResourceName(missingId);
        // Throws instead of returning null, so a caller never receives a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
