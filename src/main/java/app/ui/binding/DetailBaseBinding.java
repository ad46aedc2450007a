/*
 * Declares the forty-one view fields for the detail screen and stores them from one constructor.
 * The remaining three arguments go to the m_2 superclass. Subclasses fill the fields by position.
 * Here the parameter order matches the field declaration order, so the nth view argument lands in
 * the nth field. The class has no behaviour of its own beyond holding these references.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.m_2;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DetailBaseBinding extends m_2 {
    /**
     * Every field is public and final: callers read the widgets directly and cannot replace them,
     * although the widgets themselves stay mutable.
     */
    public final LinearLayout containerLayout;
    public final Button actionButton;
    public final TextView genreText;
    public final TextView yearText;
    public final TextView artistText;
    public final TextView albumText;
    public final TextView ratingText;
    public final TextView subGenreText;
    public final Button searchButton;
    public final LinearLayout statusLayout;
    public final LinearLayout feedsLayout;
    /**
     * The only EditText field, so any text entry on this screen goes through this reference.
     */
    public final EditText searchInput;
    public final ImageView backdropImage;
    public final ImageView albumCarouselImage;
    public final ImageView genreCarouselImage;
    public final ImageView audioInputImage;
    public final LinearLayout seasonLayout;
    public final LinearLayout infoFooterLayout;
    public final RelativeLayout albumsOverlayLayout;
    public final RelativeLayout genresOverlayLayout;
    public final LinearLayout writerLayout;
    public final RelativeLayout directorLayout;
    public final ProgressBar loadingBar;
    public final RecyclerView itemRecycler;
    public final LinearLayout footerCloseLayout;
    public final TextView revenueText;
    public final TextView taglineText;
    public final TextView searchSummaryText;
    public final TextView countryText;
    public final TextView networkText;
    public final TextView secondColumnText;
    public final TextView durationText;
    public final TextView releaseTimeText;
    public final TextView budgetText;
    public final TextView middleTopText;
    public final TextView firstColumnText;
    public final TextView plotText;
    public final TextView albumsListText;
    public final TextView genresListText;
    public final TextView audioPlayingText;
    public final ScrollView contentScroll;

    /**
     * Takes 44 arguments, the three superclass values followed by 41 views. Each view is assigned
     * once with no checks, so a null or an unexpected subclass instance is stored as it is. A view
     * added here must be added to the parameter list, the field list and every subclass call at
     * the same position.
     */
    protected DetailBaseBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout containerLayout, Button actionButton, TextView genreText, TextView yearText, TextView artistText, TextView albumText, TextView ratingText, TextView subGenreText, Button searchButton, LinearLayout statusLayout, LinearLayout feedsLayout, EditText searchInput, ImageView backdropImage, ImageView albumCarouselImage, ImageView genreCarouselImage, ImageView audioInputImage, LinearLayout seasonLayout, LinearLayout infoFooterLayout, RelativeLayout albumsOverlayLayout, RelativeLayout genresOverlayLayout, LinearLayout writerLayout, RelativeLayout directorLayout, ProgressBar loadingBar, RecyclerView itemRecycler, LinearLayout footerCloseLayout, TextView revenueText, TextView taglineText, TextView searchSummaryText, TextView countryText, TextView networkText, TextView secondColumnText, TextView durationText, TextView releaseTimeText, TextView budgetText, TextView middleTopText, TextView firstColumnText, TextView plotText, TextView albumsListText, TextView genresListText, TextView audioPlayingText, ScrollView contentScroll) {
        super(bindingComponent, root, localFieldCount);
        this.containerLayout = containerLayout;
        this.actionButton = actionButton;
        this.genreText = genreText;
        this.yearText = yearText;
        this.artistText = artistText;
        this.albumText = albumText;
        this.ratingText = ratingText;
        this.subGenreText = subGenreText;
        this.searchButton = searchButton;
        this.statusLayout = statusLayout;
        this.feedsLayout = feedsLayout;
        this.searchInput = searchInput;
        this.backdropImage = backdropImage;
        this.albumCarouselImage = albumCarouselImage;
        this.genreCarouselImage = genreCarouselImage;
        this.audioInputImage = audioInputImage;
        this.seasonLayout = seasonLayout;
        this.infoFooterLayout = infoFooterLayout;
        this.albumsOverlayLayout = albumsOverlayLayout;
        this.genresOverlayLayout = genresOverlayLayout;
        this.writerLayout = writerLayout;
        this.directorLayout = directorLayout;
        this.loadingBar = loadingBar;
        this.itemRecycler = itemRecycler;
        this.footerCloseLayout = footerCloseLayout;
        this.revenueText = revenueText;
        this.taglineText = taglineText;
        this.searchSummaryText = searchSummaryText;
        this.countryText = countryText;
        this.networkText = networkText;
        this.secondColumnText = secondColumnText;
        this.durationText = durationText;
        this.releaseTimeText = releaseTimeText;
        this.budgetText = budgetText;
        this.middleTopText = middleTopText;
        this.firstColumnText = firstColumnText;
        this.plotText = plotText;
        this.albumsListText = albumsListText;
        this.genresListText = genresListText;
        this.audioPlayingText = audioPlayingText;
        this.contentScroll = contentScroll;
    }
}
