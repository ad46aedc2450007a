/*
 * Hosts a single details fragment and supplies it with the content to show through intent extras.
 * The three static starters each build an intent carrying "CONTENT_ID", the media id, "SLUG" and
 * "IS_TVOD", and `startFromSearch` also adds "KEY_IS_FROM_SEARCH". `DetailsFragment` reads these
 * extras in its own `onCreate`. `onCreate` here inflates the layout, keeps the screen on while the
 * screen is shown, and adds the fragment only on a fresh start.
 */
package saas.ott.smarttv.ui.details.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import ui.base.BaseActivity;
import saas.ott.smarttv.R;
import saas.ott.smarttv.ui.home.model.ContentItem;
import saas.ott.smarttv.ui.login.keyclock.EventInvalidToken;

public class DetailsActivity extends BaseActivity {


    /**
     * Adds the fragment into R.id.mainFrame under the tag "DetailsFragment". It is only called
     * from `onCreate` when there is no saved state.
     */
    private void addDetailsFragment() {
        DetailsFragment detailsFragment = new DetailsFragment();

        getSupportFragmentManager().beginTransaction().add(R.id.mainFrame, detailsFragment, "DetailsFragment")
                .commit();
    }


    /**
     * Leaves out "KEY_IS_FROM_SEARCH", so the fragment reads its default of false.
     * `DetailsFragment.startDetailsActivity` uses this starter to open a clicked related item.
     */
    public static void start2(Context context, String contentId, String mediaId, String contentSlug, boolean isTvod) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("CONTENT_ID", contentId);
        intent.putExtra("BONGO_ID", mediaId);
        intent.putExtra("SLUG", contentSlug);
        intent.putExtra("IS_TVOD", isTvod);
        context.startActivity(intent);
    }

    /**
     * Adds "KEY_IS_FROM_SEARCH", which the fragment passes on to the description presenter that it
     * builds in `setupAdapter`.
     */
    public static void startFromSearch(Context context, String contentId, String mediaId, boolean isPremium,
                                       String contentSlug, boolean isTvod, boolean isFromSearch) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("CONTENT_ID", contentId);
        intent.putExtra("BONGO_ID", mediaId);
        intent.putExtra("SLUG", contentSlug);
        intent.putExtra("IS_TVOD", isTvod);
        intent.putExtra("KEY_IS_FROM_SEARCH", isFromSearch);
        context.startActivity(intent);
    }

    public static void startWithItem(Context context, ContentItem content, String title) {
        Log.d("DetailsActivity", "start() called with: context = [" + context + "], content = [" + content + "], slug = [" + title + "]");
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("CONTENT_ID", content.getId());
        // The media id extra prefers the item's first episode id and falls back to the item's own
        // media id. The title is stored under "SLUG".
        if (content.getFirstEpisode() != null)
            intent.putExtra("BONGO_ID", content.getFirstEpisode());
        else
            intent.putExtra("BONGO_ID", content.getMediaId());
        intent.putExtra("IS_TVOD", content.isTvod());
        intent.putExtra("SLUG", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // After re-creation the fragment manager restores the existing fragment, so adding one
        // again would stack a second copy.
        if (savedInstanceState == null)
            addDetailsFragment();
    }


    @Override
    public void onGetEventInvalidToken(String TAG, EventInvalidToken something) {
        super.onGetEventInvalidToken(TAG, something);
    }
}
