/*
 * Builds a vertical list of checkable rows for one renderer's tracks: an optional "None" row, an
 * "Auto" row, then every track of every group sorted by video height. Each setter that changes the
 * rows, and init, rebuilds the whole list. updateChecks then marks rows from the isDisabled flag
 * and the current overrides. A click changes that state, re-marks the rows and passes the row's
 * name, the disabled flag and the overrides to the listener.
 */
package com.mirevio.bongoplayerlib.custom_view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.media3.common.Format;
import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.ui.TrackNameProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the tracks of one renderer as single-choice rows under an "Auto" row. Picking a row
 * replaces the override (Auto clears it) and tells the listener the row's name.
 */
public class TrackSelectionView extends LinearLayout {

    public interface TrackSelectionListener {
        void onTrackSelectionChanged(String selectedQualityName, boolean isDisabled,
                                     List<DefaultTrackSelector.SelectionOverride> overrides);
    }

    private final List<CheckedTextView> trackViews = new ArrayList<>();
    private CheckedTextView disableView;
    private CheckedTextView defaultView;
    private boolean showDisableOption = true;
    private boolean allowAdaptiveSelections = true;
    private boolean allowMultipleOverrides = false;
    private boolean descendingOrder = false;
    private int textColor = Color.WHITE;
    /**
     * The default row label is the format's height, so a track 720 pixels high shows as "720p".
     */
    private TrackNameProvider trackNameProvider = format -> format.height + "p";
    private MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
    private int rendererIndex;
    private boolean isDisabled;
    /**
     * Kept non-null: init turns a null list into an empty one, and each click replaces it with an
     * empty or one-element list.
     */
    private List<DefaultTrackSelector.SelectionOverride> overrides = Collections.emptyList();
    private TrackSelectionListener listener;

    public TrackSelectionView(Context context) {
        this(context, null);
    }

    public TrackSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setIsVideoResolutionDescendingOrder(boolean descendingOrder) {
        this.descendingOrder = descendingOrder;
        updateViews();
    }

    public void setShowDisableOption(boolean showDisableOption) {
        this.showDisableOption = showDisableOption;
        updateViews();
    }

    public void setAllowMultipleOverrides(boolean allowMultipleOverrides) {
        this.allowMultipleOverrides = allowMultipleOverrides;
    }

    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        this.allowAdaptiveSelections = allowAdaptiveSelections;
    }

    public void setTrackNameProvider(TrackNameProvider trackNameProvider) {
        this.trackNameProvider = trackNameProvider;
        updateViews();
    }

    public void setPopupColor(String colorCode) {
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, such as
        // "FFFFFF" without the leading "#".
        textColor = Color.parseColor(colorCode);
        updateViews();
    }

    public void init(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex, boolean isDisabled,
                     List<DefaultTrackSelector.SelectionOverride> overrides, TrackSelectionListener listener) {
        this.mappedTrackInfo = mappedTrackInfo;
        this.rendererIndex = rendererIndex;
        this.isDisabled = isDisabled;
        this.overrides = overrides == null ? Collections.emptyList() : overrides;
        this.listener = listener;
        updateViews();
    }

    private CheckedTextView newRow(String text) {
        CheckedTextView row = new CheckedTextView(getContext());
        row.setText(text);
        row.setTextColor(textColor);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 12dp of padding on every side; at density 2 that is 24 pixels.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setFocusable(true);
        row.setClickable(true);
        row.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void updateViews() {
        removeAllViews();
        trackViews.clear();
        // Until init supplies track info the view stays empty, so setters called earlier only take
        // effect once init runs.
        if (mappedTrackInfo == null) return;

        if (showDisableOption) {
            disableView = newRow("None");
            disableView.setOnClickListener(v -> onDisableClicked());
        }
        defaultView = newRow("Auto");
        defaultView.setOnClickListener(v -> onDefaultClicked());

        TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
        List<int[]> tracks = new ArrayList<>();
        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
            TrackGroup group = trackGroups.get(groupIndex);
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                // Each track is named by its group index and track index; this pair becomes the
                // row's tag and is compared against the overrides in updateChecks.
                tracks.add(new int[]{groupIndex, trackIndex});
            }
        }
        // Collections.sort is stable, so tracks of equal height keep their group and track order;
        // heights 1080, 480, 720 become 480, 720, 1080, or the reverse when descendingOrder is
        // set.
        Collections.sort(tracks, (a, b) -> {
            int heightA = trackGroups.get(a[0]).getFormat(a[1]).height;
            int heightB = trackGroups.get(b[0]).getFormat(b[1]).height;
            return descendingOrder ? Integer.compare(heightB, heightA) : Integer.compare(heightA, heightB);
        });
        for (int[] track : tracks) {
            Format format = trackGroups.get(track[0]).getFormat(track[1]);
            CheckedTextView row = newRow(trackNameProvider.getTrackName(format));
            row.setTag(track);
            row.setOnClickListener(this::onTrackClicked);
            trackViews.add(row);
        }
        updateChecks();
    }

    private void updateChecks() {
        if (disableView != null) {
            disableView.setChecked(isDisabled);
            disableView.setCheckMarkDrawable(isDisabled ? android.R.drawable.checkbox_on_background
                    : android.R.drawable.checkbox_off_background);
        }
        if (defaultView != null) {
            // Auto is marked only when the renderer is enabled and there is no override, so
            // picking a track or None unmarks it.
            boolean autoChecked = !isDisabled && overrides.isEmpty();
            defaultView.setChecked(autoChecked);
            defaultView.setCheckMarkDrawable(autoChecked ? android.R.drawable.checkbox_on_background
                    : android.R.drawable.checkbox_off_background);
        }
        for (CheckedTextView row : trackViews) {
            int[] track = (int[]) row.getTag();
            boolean checked = false;
            for (DefaultTrackSelector.SelectionOverride override : overrides) {
                // A row is marked when any override names its group and includes its track index.
                if (override.groupIndex == track[0] && override.containsTrack(track[1])) checked = true;
            }
            row.setChecked(!isDisabled && checked);
            row.setCheckMarkDrawable(checked ? android.R.drawable.checkbox_on_background
                    : android.R.drawable.checkbox_off_background);
        }
    }

    private void onDisableClicked() {
        isDisabled = true;
        overrides = Collections.emptyList();
        updateChecks();
        notifyListener("none");
    }

    private void onDefaultClicked() {
        isDisabled = false;
        overrides = Collections.emptyList();
        updateChecks();
        notifyListener("auto");
    }

    private void onTrackClicked(View view) {
        int[] track = (int[]) view.getTag();
        isDisabled = false;
        // A single override holding a single track replaces any earlier ones, so at most one track
        // row is marked after a click.
        overrides = Collections.singletonList(new DefaultTrackSelector.SelectionOverride(track[0], track[1]));
        updateChecks();
        // The listener gets the row's shown label, such as "720p", while None and Auto report the
        // lowercase "none" and "auto".
        notifyListener(((CheckedTextView) view).getText().toString());
    }

    private void notifyListener(String name) {
        if (listener != null) {
            listener.onTrackSelectionChanged(name, isDisabled, overrides);
        }
    }
}
