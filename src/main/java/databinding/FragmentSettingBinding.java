/*
 * Wraps the settings screen's view tree and exposes its 31 views as public final fields that the
 * fragment reads and drives directly. The public constructor calls mapBindings, which resolves the
 * views into an array indexed by the table in the static block: slot 0 is the root and slots 1 to
 * 31 are the views. The private constructor casts each slot into its field, stores the binding on
 * the root and requests a first rebind. The layout has no variables or expressions, so the only
 * state is a dirty flag, and a binding pass does nothing but clear it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import saas.ott.smarttv.R;

/**
 * Binding of layout fragment_setting (SettingFragment); no bound expressions.
 */
public class FragmentSettingBinding extends ViewDataBinding {
    /**
     * null: the layout has no included layouts with their own bindings.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to their slot in the mapBindings array; it is filled once when the class
     * loads.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * -1 sets every bit, so the binding counts as pending from construction until executeBindings
     * runs.
     */
    private long dirtyFlags = -1;

    public final LinearLayout accountLayout;
    public final Button actionButton;
    public final ImageView backdropImage;
    public final Button bnButton;
    public final ImageView bnCheckImage;
    public final TextView castText;
    public final LinearLayout containerLayout;
    public final TextView countryText;
    public final Button couponButton;
    public final TextView directorText;
    public final TextView durationText;
    public final Button enButton;
    public final LinearLayout episodeLayout;
    public final TextView extraContent;
    public final TextView extraMenu;
    public final LinearLayout footerLayout;
    public final TextView genreText;
    public final RecyclerView itemRecycler;
    public final ImageView logoImage;
    public final TextView networkText;
    public final TextView planInfoText;
    public final LinearLayout planLayout;
    public final LinearLayout priceText;
    public final TextView ratingText;
    public final TextView releaseText;
    public final EditText searchInput;
    public final LinearLayout seasonLayout;
    public final TextView statusText;
    public final TextView subtitleText;
    public final TextView writerText;
    public final TextView yearText;

    static {
        // Each number here is the slot the private constructor reads for the matching field.
        // Adding a view means adding an entry and a cast, and raising the size passed to
        // mapBindings.
        viewIds.put(R.id.settings_account_layout, 1);
        viewIds.put(R.id.settings_action_button, 2);
        viewIds.put(R.id.settings_backdrop_image, 3);
        viewIds.put(R.id.settings_bn_button, 4);
        viewIds.put(R.id.settings_bn_check_image, 5);
        viewIds.put(R.id.settings_cast_text, 6);
        viewIds.put(R.id.settings_container_layout, 7);
        viewIds.put(R.id.settings_country_text, 8);
        viewIds.put(R.id.settings_coupon_button, 9);
        viewIds.put(R.id.settings_director_text, 10);
        viewIds.put(R.id.settings_duration_text, 11);
        viewIds.put(R.id.settings_en_button, 12);
        viewIds.put(R.id.settings_episode_layout, 13);
        viewIds.put(R.id.settings_extra_content, 14);
        viewIds.put(R.id.settings_extra_menu, 15);
        viewIds.put(R.id.settings_footer_layout, 16);
        viewIds.put(R.id.settings_genre_text, 17);
        viewIds.put(R.id.settings_item_recycler, 18);
        viewIds.put(R.id.settings_logo_image, 19);
        viewIds.put(R.id.settings_network_text, 20);
        viewIds.put(R.id.settings_plan_info_text, 21);
        viewIds.put(R.id.settings_plan_layout, 22);
        viewIds.put(R.id.settings_price_text, 23);
        viewIds.put(R.id.settings_rating_text, 24);
        viewIds.put(R.id.settings_release_text, 25);
        viewIds.put(R.id.settings_search_input, 26);
        viewIds.put(R.id.settings_season_layout, 27);
        viewIds.put(R.id.settings_status_text, 28);
        viewIds.put(R.id.settings_subtitle_text, 29);
        viewIds.put(R.id.settings_writer_text, 30);
        // The highest index is 31, so the array needs 32 slots, 0 being the root.
        viewIds.put(R.id.settings_year_text, 31);
    }

    public FragmentSettingBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the tree under root once and returns the array the private constructor
        // unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, includes, viewIds));
    }

    private FragmentSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is passed because no observable fields are watched, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0);
        // Each cast assumes the view with that id in the layout has this type; a mismatch throws
        // ClassCastException here.
        this.accountLayout = (LinearLayout) bindings[1];
        this.actionButton = (Button) bindings[2];
        this.backdropImage = (ImageView) bindings[3];
        this.bnButton = (Button) bindings[4];
        this.bnCheckImage = (ImageView) bindings[5];
        this.castText = (TextView) bindings[6];
        this.containerLayout = (LinearLayout) bindings[7];
        this.countryText = (TextView) bindings[8];
        this.couponButton = (Button) bindings[9];
        this.directorText = (TextView) bindings[10];
        this.durationText = (TextView) bindings[11];
        this.enButton = (Button) bindings[12];
        this.episodeLayout = (LinearLayout) bindings[13];
        this.extraContent = (TextView) bindings[14];
        this.extraMenu = (TextView) bindings[15];
        this.footerLayout = (LinearLayout) bindings[16];
        this.genreText = (TextView) bindings[17];
        // itemRecycler is handed over without a layout manager or adapter; the fragment sets those
        // up.
        this.itemRecycler = (RecyclerView) bindings[18];
        this.logoImage = (ImageView) bindings[19];
        this.networkText = (TextView) bindings[20];
        this.planInfoText = (TextView) bindings[21];
        this.planLayout = (LinearLayout) bindings[22];
        this.priceText = (LinearLayout) bindings[23];
        this.ratingText = (TextView) bindings[24];
        this.releaseText = (TextView) bindings[25];
        this.searchInput = (EditText) bindings[26];
        this.seasonLayout = (LinearLayout) bindings[27];
        this.statusText = (TextView) bindings[28];
        this.subtitleText = (TextView) bindings[29];
        this.writerText = (TextView) bindings[30];
        this.yearText = (TextView) bindings[31];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first pass, although that pass has nothing to
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the single dirty bit; any non-zero value counts as pending.
            this.dirtyFlags = 1;
        }
        // requestRebind schedules executeBindings instead of running it, so views are not touched
        // inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads under the same lock as the writers, so a pass running on another thread is
            // seen consistently.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expressions are bound, so clearing the flag is the whole pass.
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, so no field change triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected because the layout declares none.
        return false;
    }
}
