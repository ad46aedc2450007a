/*
 * Declares the view fields shared by card bindings and stores them from a single constructor,
 * which passes the first three arguments to the m_2 superclass. Subclasses supply the views by
 * position, and the parameter order differs from the field declaration order. A new view therefore
 * has to be added to the parameter list and placed in the matching slot of every subclass call.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.m_2;

public abstract class CardBaseBinding extends m_2 {
    public final ConstraintLayout cardLayout;
    public final FrameLayout thumbFrame;
    public final AppCompatTextView cardSubtitle;
    public final ConstraintLayout frontLayout;
    public final AppCompatTextView cardDescription;
    public final ImageView coverImage;
    public final AppCompatImageView playIcon;
    public final AppCompatTextView cardTitle;
    public final ConstraintLayout backLayout;
    public final LinearLayout tagLayout;
    public final AppCompatImageView favoriteIcon;
    public final AppCompatImageView shareIcon;
    public final AppCompatImageView moreIcon;

    /**
     * Assigns each of the thirteen fields exactly once, with no null or type checks, so callers
     * read whatever the subclass passed, including null.
     */
    protected CardBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout cardLayout, ConstraintLayout frontLayout, ConstraintLayout backLayout, ImageView coverImage, AppCompatImageView favoriteIcon, AppCompatImageView moreIcon, AppCompatImageView shareIcon, AppCompatImageView playIcon, LinearLayout tagLayout, FrameLayout thumbFrame, AppCompatTextView cardSubtitle, AppCompatTextView cardTitle, AppCompatTextView cardDescription) {
        super(bindingComponent, root, localFieldCount);
        this.cardLayout = cardLayout;
        this.frontLayout = frontLayout;
        this.backLayout = backLayout;
        this.coverImage = coverImage;
        this.favoriteIcon = favoriteIcon;
        this.moreIcon = moreIcon;
        this.shareIcon = shareIcon;
        this.playIcon = playIcon;
        this.tagLayout = tagLayout;
        this.thumbFrame = thumbFrame;
        this.cardSubtitle = cardSubtitle;
        this.cardTitle = cardTitle;
        this.cardDescription = cardDescription;
    }
}
