/*
 * Builds the detail binding by passing a 42-slot request to m_2.t and casting slots 1 to 41 of the
 * returned array into DetailBaseBinding's fields, with slot 0 kept as the root RelativeLayout. The
 * viewIds table is static and filled once when the class loads. dirtyFlags is the only
 * per-instance state and is guarded by the instance lock. invalidateAll sets it to 1, q reports
 * whether it is nonzero, and i clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.e_2;
import androidx.databinding.m_2;
import androidx.recyclerview.widget.RecyclerView;

public class DetailBinding extends DetailBaseBinding {
    private static final m_2.i_2 includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Starts at -1 with all bits set, but construction overwrites it with 1 through invalidateAll.
     */
    private long dirtyFlags = -1;
    private final RelativeLayout rootLayout;

    // Maps view ids to their index in the bindings array.
    static {
        viewIds.put(R.id.infoBackground, 1);
        viewIds.put(R.id.layoutInfoFooter, 2);
        viewIds.put(R.id.layoutItemSubGenre, 3);
        viewIds.put(R.id.textViewInfoArtist, 4);
        viewIds.put(R.id.textViewInfoAlbum, 5);
        viewIds.put(R.id.textViewInfoGenre, 6);
        viewIds.put(R.id.textViewInfoYear, 7);
        viewIds.put(R.id.textViewInfoRating, 8);
        viewIds.put(R.id.imageViewFooterClose, 9);
        viewIds.put(R.id.textViewSearchSummary, 10);
        viewIds.put(R.id.recyclerViewSearchResults, 11);
        viewIds.put(R.id.linearLayoutFeeds, 12);
        viewIds.put(R.id.editTextInput, 13);
        viewIds.put(R.id.buttonSearch, 14);
        viewIds.put(R.id.progressBar, 15);
        viewIds.put(R.id.layoutSeason, 16);
        viewIds.put(R.id.relativeOverlayAudioInput, 17);
        viewIds.put(R.id.linearLayoutAudioPlaying, 18);
        viewIds.put(R.id.relativeOverlayAudioAlbums, 19);
        viewIds.put(R.id.linearLayoutAudioAlbumsList, 20);
        viewIds.put(R.id.linearLayoutAlbumCarousel, 21);
        viewIds.put(R.id.relativeOverlayAudioGenres, 22);
        viewIds.put(R.id.linearLayoutAudioGenresList, 23);
        viewIds.put(R.id.linearLayoutGenreCarousel, 24);
        viewIds.put(R.id.linearLayoutAudioTrackOptions, 25);
        viewIds.put(R.id.textViewNumPlays, 26);
        viewIds.put(R.id.textReleaseNetwork, 27);
        viewIds.put(R.id.textViewCountry, 28);
        viewIds.put(R.id.textViewStatus, 29);
        viewIds.put(R.id.layoutMiddleTop, 30);
        viewIds.put(R.id.layoutMiddleTopColumn1, 31);
        viewIds.put(R.id.textReleaseTime, 32);
        viewIds.put(R.id.textViewDuration, 33);
        viewIds.put(R.id.textViewBudget, 34);
        viewIds.put(R.id.layoutMiddleTopColumn2, 35);
        viewIds.put(R.id.textViewInfoPlot, 36);
        viewIds.put(R.id.textViewInfoDirector, 37);
        viewIds.put(R.id.textViewInfoWriter, 38);
        viewIds.put(R.id.textViewInfoTagline, 39);
        viewIds.put(R.id.textViewRevenue, 40);
        // Index 41 is the highest, so slots 1 through 41 plus root slot 0 account for the 42
        // passed to m_2.t.
        viewIds.put(R.id.textViewInfoCast, 41);
    }

    public DetailBinding(e_2 bindingComponent, View root) {
        this(bindingComponent, root, m_2.t(bindingComponent, root, 42, includes, viewIds));
    }

    private DetailBinding(e_2 bindingComponent, View root, Object[] bindings) {
        // Slots are passed in DetailBaseBinding's parameter order, not in viewIds numeric order.
        // For example, slot 25 goes first, into containerLayout. Changing either side moves views
        // into other fields or fails a cast during construction.
        super(bindingComponent, root, 0, (LinearLayout) bindings[25], (Button) bindings[41], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[8], (TextView) bindings[3], (Button) bindings[14], (LinearLayout) bindings[29], (LinearLayout) bindings[12], (EditText) bindings[13], (ImageView) bindings[1], (ImageView) bindings[21], (ImageView) bindings[24], (ImageView) bindings[17], (LinearLayout) bindings[16], (LinearLayout) bindings[2], (RelativeLayout) bindings[19], (RelativeLayout) bindings[22], (LinearLayout) bindings[38], (RelativeLayout) bindings[37], (ProgressBar) bindings[15], (RecyclerView) bindings[11], (LinearLayout) bindings[9], (TextView) bindings[40], (TextView) bindings[39], (TextView) bindings[10], (TextView) bindings[28], (TextView) bindings[27], (TextView) bindings[35], (TextView) bindings[33], (TextView) bindings[32], (TextView) bindings[34], (TextView) bindings[30], (TextView) bindings[31], (TextView) bindings[36], (TextView) bindings[20], (TextView) bindings[23], (TextView) bindings[18], (ScrollView) bindings[26]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag after the array has been built.
        this.rootLayout.setTag(null);
        y(root);
        // Leaves dirtyFlags at 1, so q returns true right after construction.
        invalidateAll();
    }

    /**
     * Writes the flag under the lock and calls x outside it.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        x();
    }

    @Override
    public boolean q() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void i() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean u(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
