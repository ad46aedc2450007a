/*
 * View binding for a row whose ConstraintLayout root holds two required text views. inflate
 * creates the row and delegates to bind, which looks up both children and fails at once if either
 * is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class ConstraintRowBinding {

    private final ConstraintLayout rootView;

    public final TextView firstText;

    public final TextView secondText;

    private ConstraintRowBinding(ConstraintLayout rootView,
                                 TextView firstText,
                                 TextView secondText) {

        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ConstraintRowBinding inflate(final LayoutInflater inflater,
                                               ViewGroup viewGroup,
                                               boolean toRoot) {
        // Inflated with attachToRoot false, so the parent only supplies layout parameters.
        // Attaching happens separately below and needs a non-null parent when toRoot is true.
        final View root = inflater.inflate(2131624235, viewGroup, false);

        if (toRoot)
            viewGroup.addView(root);

        return bind(root);
    }

    public static ConstraintRowBinding bind(View root) {
        String missingId;
        final int firstTextId = 2131428555;

        final TextView firstText = (TextView) ViewBindings.findChildViewById(root, firstTextId);

        // Views are checked in order, so if both are missing only the first id's resource name
        // appears in the error.
        if (firstText != null) {
            final int secondTextId = 2131428572;
            final TextView secondText = (TextView) ViewBindings.findChildViewById(root, secondTextId);

            if (secondText != null)
                return new ConstraintRowBinding((ConstraintLayout) root, firstText, secondText);
            else missingId = root.getResources().getResourceName(secondTextId);
        } else {
            missingId = root.getResources().getResourceName(firstTextId);
        }

        // A missing child raises NullPointerException carrying the resource name of the absent id,
        // instead of returning null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
