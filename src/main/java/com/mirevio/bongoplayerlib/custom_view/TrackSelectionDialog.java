/*
 * Shows a dialog for picking a video track from a media3 DefaultTrackSelector. newInstance reads
 * the selector's current mapped track info and parameters, and setupRenderers builds one
 * TrackSelectionViewFragment per renderer that is a video renderer with at least one track group,
 * stores it in rendererViews by renderer index and records its type in rendererTypes. onCreateView
 * gives the dialog to a TrackSelectionPagerAdapter that pages through those fragments, with tabs
 * shown only when there is more than one. Each fragment keeps its own disabled flag and overrides,
 * updates them from its TrackSelectionView, forwards quality changes to the TrackChangeListener,
 * and the dialog reads them back through isRendererDisabled and getRendererOverrides.
 */
package com.mirevio.bongoplayerlib.custom_view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import saas.ott.smarttv.R;

public final class TrackSelectionDialog extends DialogFragment {
    /**
     * Static, so it is shared by every instance; newInstance resets it to false, and onCreateView
     * uses it to show or hide llTrackSelectorInteraction.
     */
    private static Boolean sShowTrackInfo = Boolean.FALSE;
    /**
     * Maps renderer index to its TrackSelectionViewFragment. Keys can have gaps: if renderers 0
     * and 2 are the only selectable ones, the keys are 0 and 2.
     */
    private final SparseArray rendererViews = new SparseArray();
    /**
     * Renderer types in the order the fragments were added. setupRenderers adds them in ascending
     * index order and SparseArray keeps its keys sorted, so position k here matches
     * rendererViews.valueAt(k).
     */
    private final ArrayList rendererTypes = new ArrayList();
    /**
     * Copied into each fragment by setupRenderers, so it has to be set before that call, as
     * newInstance does.
     */
    private boolean isVideoResolutionDescendingOrder;
    /**
     * When non-null it goes through Color.parseColor, which throws IllegalArgumentException for a
     * string it cannot parse.
     */
    private String popupColor;
    /**
     * Invoked by onOkClicked with -1, the DialogInterface positive-button value.
     */
    private DialogInterface.OnClickListener positiveClickListener;
    /**
     * Notified from onDismiss after the fragment's own dismiss handling.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private Button okButton;

    /**
     * Retaining the instance keeps rendererViews, rendererTypes and the listeners, none of which
     * go into a Bundle, across configuration changes.
     */
    public TrackSelectionDialog() {
        setRetainInstance(true);
    }

    /**
     * Returns the live SparseArray rather than a copy, so callers see and affect the dialog's own
     * state.
     */
    public static SparseArray getRendererViews(TrackSelectionDialog trackSelectionDialog) {
        return trackSelectionDialog.rendererViews;
    }

    /**
     * Returns the live list, which lines up position by position with rendererViews.
     */
    public static ArrayList getRendererTypes(TrackSelectionDialog trackSelectionDialog) {
        return trackSelectionDialog.rendererTypes;
    }

    /**
     * Public wrapper around resolveTrackTitle; it throws IllegalArgumentException for any type
     * other than 1, 2 or 3.
     */
    public static String getTrackTitle(Resources resources, int trackType) {
        return resolveTrackTitle(resources, trackType);
    }

    /**
     * checkNotNull throws when the selector has no mapped track info yet, so hasSelectableTracks
     * is the check to make first. The descending-order flag is set before setupRenderers because
     * that method copies it into each fragment. Adaptive selections are allowed, multiple
     * overrides are not, and no positive-click listener is passed.
     */
    public static TrackSelectionDialog newInstance(DefaultTrackSelector trackSelector, TrackChangeListener trackChangeListener, DialogInterface.OnDismissListener onDismissListener, boolean descendingOrder) {
        sShowTrackInfo = false;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = (MappingTrackSelector.MappedTrackInfo) androidx.media3.common.util.Assertions.checkNotNull(trackSelector.getCurrentMappedTrackInfo());
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        dialog.setIsVideoResolutionDescendingOrder(descendingOrder);
        dialog.setupRenderers(mappedTrackInfo, parameters, true, false, trackChangeListener, null, onDismissListener);

        return dialog;
    }

    /**
     * Values 1, 2 and 3 are media3's audio, video and text track types, each mapped to its title
     * string.
     */
    private static String resolveTrackTitle(Resources resources, int trackType) {
        switch (trackType) {
            case 1:
                return resources.getString(R.string.exo_track_selection_title_audio);
            case 2:
                return resources.getString(R.string.exo_track_selection_title_video);
            case 3:
                return resources.getString(R.string.exo_track_selection_title_text);
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * For each selectable renderer, the fragment gets the renderer's disabled flag and any
     * existing override for its track groups from the selector parameters. Example: for renderers
     * video with groups, audio and text, only index 0 passes, giving rendererViews {0: fragment}
     * and rendererTypes [2].
     */
    private void setupRenderers(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, DefaultTrackSelector.Parameters parameters, boolean allowAdaptiveSelections, boolean allowMultipleOverrides, TrackChangeListener trackSelectionChangeListener, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnDismissListener dismissListener) {
        this.positiveClickListener = positiveClickListener;
        this.dismissListener = dismissListener;
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (isSelectableRenderer(mappedTrackInfo, i)) {
                int rendererType = mappedTrackInfo.getRendererType(i);
                Log.d("TrackSelectionDialog_ty", "v: " + rendererType);
                TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(i);
                Log.d("TrackSelectionDialog_ty", "v: " + trackGroupArray);
                TrackSelectionViewFragment trackSelectionViewFragment = new TrackSelectionViewFragment();
                trackSelectionViewFragment.init(mappedTrackInfo, i, parameters.getRendererDisabled(i), parameters.getSelectionOverride(i, trackGroupArray), allowAdaptiveSelections, allowMultipleOverrides, trackSelectionChangeListener);
                trackSelectionViewFragment.setIsVideoResolutionDescendingOrder(isVideoResolutionDescendingOrder);
                rendererViews.put(i, trackSelectionViewFragment);
                rendererTypes.add(rendererType);
            }
        }
    }

    /**
     * Type 2 is media3's video track type.
     */
    private static boolean isVideoRendererType(int rendererType) {
        return rendererType == 2;
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * Notifies first and then dismisses; dismissing also runs onDismiss and so the dismiss
     * listener.
     */
    private void onOkClicked(View view) {
        positiveClickListener.onClick(getDialog(), -1);
        dismiss();
    }

    // Only video renderers that have tracks are offered for selection
    private static boolean isSelectableRenderer(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
        // setupRenderers and hasSelectableRenderer share this test, so whenever
        // hasSelectableTracks returns true, newInstance builds at least one page.
        return mappedTrackInfo.getTrackGroups(rendererIndex).length != 0 && isVideoRendererType(mappedTrackInfo.getRendererType(rendererIndex));
    }

    /**
     * Returns false when the selector has no mapped track info yet, which avoids the checkNotNull
     * failure in newInstance.
     */
    public static boolean hasSelectableTracks(DefaultTrackSelector trackSelector) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        return mappedTrackInfo != null && hasSelectableRenderer(mappedTrackInfo);
    }

    /**
     * Stops at the first renderer that passes isSelectableRenderer.
     */
    public static boolean hasSelectableRenderer(MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (isSelectableRenderer(mappedTrackInfo, i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for indices without a fragment, such as non-video or empty renderers;
     * otherwise it returns the fragment's current flag as last updated by onTrackSelectionChanged.
     */
    public boolean isRendererDisabled(int rendererIndex) {
        TrackSelectionViewFragment trackSelectionViewFragment = (TrackSelectionViewFragment) rendererViews.get(rendererIndex);
        return trackSelectionViewFragment != null && trackSelectionViewFragment.isDisabled;
    }

    /**
     * For an index with a fragment, it returns that fragment's current list reference, not a copy.
     */
    public List getRendererOverrides(int rendererIndex) {
        TrackSelectionViewFragment trackSelectionViewFragment = (TrackSelectionViewFragment) rendererViews.get(rendererIndex);
        return trackSelectionViewFragment == null ? Collections.emptyList() : trackSelectionViewFragment.overrides;
    }

    /**
     * Wires the root layout together. The child fragment manager nests the page fragments under
     * this dialog. Tabs are hidden for zero or one fragment and shown for two or more. The OK
     * button is colored before the click handlers are attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TabLayout tabLayout;
        Button cancelButton;

        View view = inflater.inflate(R.layout.view_qc_track_selection_dialog_root, container, false);
        TrackSelectionDialog dialog = this;
        LinearLayout linearLayout = view.findViewById(R.id.llTrackSelectorInteraction);
        linearLayout.setVisibility(sShowTrackInfo ? View.VISIBLE : View.GONE);
        tabLayout = view.findViewById(R.id.track_selection_dialog_tab_layout);
        ViewPager viewPager = view.findViewById(R.id.track_selection_dialog_view_pager);
        cancelButton = view.findViewById(R.id.track_selection_dialog_cancel_button);
        okButton = view.findViewById(R.id.track_selection_dialog_ok_button);
        if (popupColor != null) {
            okButton.setTextColor(Color.parseColor(popupColor));
        }

        viewPager.setAdapter(new TrackSelectionPagerAdapter(dialog, getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(rendererViews.size() <= 1 ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener(view2 -> dialog.onCancelClicked(view2));
        okButton.setOnClickListener(view2 -> dialog.onOkClicked(view2));
        return view;
    }

    /**
     * The framework's dismiss handling runs before the external listener is told.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        dismissListener.onDismiss(dialogInterface);
    }

    public void setIsVideoResolutionDescendingOrder(boolean isVideoResolutionDescendingOrder) {
        this.isVideoResolutionDescendingOrder = isVideoResolutionDescendingOrder;
    }

    /**
     * Builds a title-less AppCompatDialog with a rounded background; requestFeature has to run
     * before any content view is set on the dialog window.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle bundle) {
        Dialog dialog = new AppCompatDialog(getActivity(), R.style.TitleLessAlertDialogStyle);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_rounded_corner_dialog);
        return dialog;
    }

    /**
     * Receives the quality name that TrackSelectionView reports when the selection changes.
     */
    public interface TrackChangeListener {

        void onTrackChanged(String qualityName);
    }

    /**
     * Holds the selection state of one renderer page. Its package-private overrides and isDisabled
     * fields are read directly by the outer dialog.
     */
    public static final class TrackSelectionViewFragment extends Fragment implements TrackSelectionView.TrackSelectionListener {
        /**
         * Replaced as a whole on each selection change, never mutated, since init may store an
         * immutable empty or singleton list.
         */
        List<DefaultTrackSelector.SelectionOverride> overrides;
        boolean isDisabled;
        private MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
        private int rendererIndex;
        private boolean allowAdaptiveSelections;
        private boolean allowMultipleOverrides;
        private TrackSelectionView trackSelectionView;
        private TrackChangeListener trackSelectionChangeListener;
        private boolean isVideoResolutionDescendingOrder;
        /**
         * Only applied in onViewCreated, so updateTextColor takes effect only if it is called
         * before the view is created.
         */
        private String popupColor = null;

        /**
         * Retained like the dialog, so the state passed to init survives configuration changes.
         */
        public TrackSelectionViewFragment() {

            setRetainInstance(true);
        }

        /**
         * Must run before onCreateView, which passes these values into the TrackSelectionView. A
         * null override becomes an empty list and a non-null one becomes a one-element list.
         */
        public void init(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex, boolean isDisabled, DefaultTrackSelector.SelectionOverride override, boolean allowAdaptiveSelections,
         boolean allowMultipleOverrides, TrackChangeListener trackSelectionChangeListener) {
            this.mappedTrackInfo = mappedTrackInfo;
            this.rendererIndex = rendererIndex;
            this.isDisabled = isDisabled;
            this.trackSelectionChangeListener = trackSelectionChangeListener;
            this.overrides = override == null ? Collections.emptyList() : Collections.singletonList(override);
            this.allowAdaptiveSelections = allowAdaptiveSelections;
            this.allowMultipleOverrides = allowMultipleOverrides;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The order, descending flag, disable option, multiple-override and adaptive settings
            // are applied before init, and the name provider after it. For a format with height
            // 720 the provider returns "720p"; an unset height, media3's -1, gives "-1p".
            View rootView = inflater.inflate(R.layout.view_qc_track_selection_view_fragment, container, false);
            trackSelectionView = rootView.findViewById(R.id.exo_track_selection_view);
            trackSelectionView.setIsVideoResolutionDescendingOrder(isVideoResolutionDescendingOrder);
            trackSelectionView.setShowDisableOption(false);
            trackSelectionView.setAllowMultipleOverrides(allowMultipleOverrides);
            trackSelectionView.setAllowAdaptiveSelections(allowAdaptiveSelections);
            trackSelectionView.init(mappedTrackInfo, rendererIndex, isDisabled, overrides, this);
            // Tracks are named by their vertical resolution
            trackSelectionView.setTrackNameProvider(format -> {
                String title = format.height + "p";

                Log.d("TrackSelectionDialog_cv", "v: " + title);
                return title;
            });

            return rootView;
        }

        /**
         * Stores the new state first so the dialog's getters see it, then notifies the listener
         * only if one was given.
         */
        @Override
        public void onTrackSelectionChanged(String selectedQualityName, boolean isDisabled, List<DefaultTrackSelector.SelectionOverride> overrides) {
            this.isDisabled = isDisabled;
            this.overrides = overrides;
            Log.d("TrackSelectionDialog", "quality: onTrackSelectionChanged: selectedQualityName" + selectedQualityName);
            if (trackSelectionChangeListener != null) {
                trackSelectionChangeListener.onTrackChanged(selectedQualityName);
            }
        }

        /**
         * Runs after onCreateView has assigned trackSelectionView, so setting the color here does
         * not hit a null view.
         */
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (popupColor != null) {
                trackSelectionView.setPopupColor(popupColor);
            }
        }

        public void setIsVideoResolutionDescendingOrder(boolean isVideoResolutionDescendingOrder) {
            this.isVideoResolutionDescendingOrder = isVideoResolutionDescendingOrder;
        }


        public void updateTextColor(String colorCode) {
            this.popupColor = colorCode;
        }
    }


}
