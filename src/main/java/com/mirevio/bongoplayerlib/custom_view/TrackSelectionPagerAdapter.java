/*
 * Adapts a TrackSelectionDialog to a fragment pager, reading its renderer fragments and renderer
 * types through the dialog's static accessors. Page count, page fragments and titles all come from
 * the dialog's current lists.
 */
package com.mirevio.bongoplayerlib.custom_view;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per selectable renderer of a TrackSelectionDialog, titled by its track type.
 */
public final class TrackSelectionPagerAdapter extends FragmentPagerAdapter {
    private final TrackSelectionDialog dialog;

    public TrackSelectionPagerAdapter(TrackSelectionDialog dialog, FragmentManager fragmentManager) {
        // Only the visible page's fragment is resumed; the others are held at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.dialog = dialog;
    }

    @Override
    public Fragment getItem(int position) {
        SparseArray views = TrackSelectionDialog.getRendererViews(dialog);
        // valueAt walks the sparse array in ascending key order, so page i's title from
        // getRendererTypes matches its fragment only when that list keeps the same order.
        return (Fragment) views.valueAt(position);
    }

    @Override
    public int getCount() {
        return TrackSelectionDialog.getRendererViews(dialog).size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ArrayList types = TrackSelectionDialog.getRendererTypes(dialog);
        return TrackSelectionDialog.getTrackTitle(dialog.getResources(), (Integer) types.get(position));
    }
}
