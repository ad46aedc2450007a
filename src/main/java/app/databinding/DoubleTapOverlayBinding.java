/*
 * View binding for the double-tap seek overlay. inflate builds the view tree and passes the root
 * to bind. bind looks up the circle tap view, both seek containers and both seek labels, and fails
 * at once with the missing view's resource name if any is absent. The root is cast to FrameLayout,
 * so the layout's root must be one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirevio.bongoplayerlib.custom_overlay.views.CircleClipTapView;

import saas.ott.smarttv.R;

/**
 * View binding of layout double_tap_overlay.
 */
public final class DoubleTapOverlayBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final CircleClipTapView circleClipTapView;
    public final LinearLayout forwardContainer;
    public final LinearLayout rewindContainer;
    public final TextView textviewForward;
    public final TextView textviewRewind;

    private DoubleTapOverlayBinding(FrameLayout rootView, CircleClipTapView circleClipTapView,
                                    LinearLayout forwardContainer, LinearLayout rewindContainer,
                                    TextView textviewForward, TextView textviewRewind) {
        this.rootView = rootView;
        this.circleClipTapView = circleClipTapView;
        this.forwardContainer = forwardContainer;
        this.rewindContainer = rewindContainer;
        this.textviewForward = textviewForward;
        this.textviewRewind = textviewRewind;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static DoubleTapOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach set to false still takes layout params from parent,
        // while attaching stays a separate step. Passing attachToParent true with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.double_tap_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DoubleTapOverlayBinding bind(View rootView) {
        // id is reassigned before each lookup, so the throw below names the first view that was
        // not found. For example, if the forward container is absent, id still holds
        // R.id.forward_container when the nested checks fall through.
        int id = R.id.circle_clip_tap_view;
        CircleClipTapView circle = ViewBindings.findChildViewById(rootView, id);
        if (circle != null) {
            id = R.id.forward_container;
            LinearLayout forward = ViewBindings.findChildViewById(rootView, id);
            if (forward != null) {
                id = R.id.rewind_container;
                LinearLayout rewind = ViewBindings.findChildViewById(rootView, id);
                if (rewind != null) {
                    id = R.id.textview_forward;
                    TextView forwardText = ViewBindings.findChildViewById(rootView, id);
                    if (forwardText != null) {
                        id = R.id.textview_rewind;
                        TextView rewindText = ViewBindings.findChildViewById(rootView, id);
                        if (rewindText != null) {
                            return new DoubleTapOverlayBinding((FrameLayout) rootView, circle, forward, rewind,
                                    forwardText, rewindText);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
