/*
 * Renders the side menu's row headers as icon-and-title items. onCreateViewHolder inflates the
 * menu item layout. onBindViewHolder reads each row's MenuHeaderItem and loads its icon either
 * from the server or from a named drawable, then styles the title, indicator and colors from two
 * static fields. Because every instance shares selectedItemId and showTitles and reads them only
 * at bind time, changing them affects a header only once it is bound again.
 */
package saas.ott.smarttv.ui.home.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import menu.MenuHeaderItem;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;
import saas.ott.smarttv.R;
import saas.ott.smarttv.utils.DebugLog;
import saas.ott.smarttv.utils.ImageSource;

public class SideMenuPresenter extends RowHeaderPresenter {
    private static final String TAG = "c";
    private Context context;
    public static long selectedItemId = 1;
    private float focusScale;
    public static boolean showTitles = false;

    /**
     * Left empty, replacing the base presenter's reaction to select-level changes, so headers keep
     * their look whatever the level.
     */
    @Override
    protected void onSelectLevelChanged(RowHeaderPresenter.ViewHolder holder) {

    }

    @Override
    public RowHeaderPresenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // With base and pbase both 1, the fraction resource is returned unscaled.
        focusScale = parent.getResources().getFraction(R.fraction.menu_scale, 1, 1);

        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root's XML layout parameters are not applied.
        View view = inflater.inflate(R.layout.menu_item_view, null /* root */);
        RowHeaderPresenter.ViewHolder result = new RowHeaderPresenter.ViewHolder(view);

        return result;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Each item must be a Row whose header is a MenuHeaderItem with a non-null image source;
        // otherwise the cast or the equals call throws.
        MenuHeaderItem menuItemData = (MenuHeaderItem) ((Row) item).getHeaderItem();
        View view = viewHolder.view;
        String imageTag;

        view.setFocusable(true);
        ImageView imageView = view.findViewById(R.id.child_category_icon);
        View currentIndicationView = view.findViewById(R.id.view_current_menu_indication);
        context = view.getContext();

        if(menuItemData.getImageSource().equals(ImageSource.SERVER)){
            RequestBuilder<Drawable> requestBuilder = Glide.with(view.getContext())
                    .load(menuItemData.getIcon())
                    .placeholder(R.drawable.ic_no_logo);
            requestBuilder.into(imageView);
        } else {
            // Clears any Glide request on a recycled view so that a late server image cannot
            // replace the local drawable.
            Glide.with(view.getContext()).clear(imageView);
            try {
                imageTag = menuItemData.getIcon();
                // The icon string is a drawable resource name. An unknown name yields id 0,
                // getDrawable throws, and the catch shows ic_default_icon_missing instead.
                Drawable drawable = ContextCompat.getDrawable(context,
                        context.getResources().getIdentifier(imageTag, "drawable", context.getPackageName()));
                imageView.setImageDrawable(drawable);
            } catch (Exception e) {
                Drawable drawable = ContextCompat.getDrawable(context,
                        context.getResources().getIdentifier("ic_default_icon_missing", "drawable", context.getPackageName()));
                imageView.setImageDrawable(drawable);
                DebugLog.logError(TAG, "Drawable not missing: " + menuItemData.getIcon());
                DebugLog.logError(TAG, e.getMessage() + "");
            }
        }
        TextView textView = view.findViewById(R.id.child_category_title);
        textView.setText(menuItemData.getTitle());

            if(showTitles)
                textView.setVisibility(View.VISIBLE);
            else
                textView.setVisibility(View.GONE);

        // The indicator shows only in the collapsed state, for the selected nonzero id. With
        // selectedItemId 1 and item id 1, it is visible when showTitles is false, and INVISIBLE
        // but still taking space when showTitles is true.
        if(menuItemData.getId() == selectedItemId && !showTitles && selectedItemId != 0){
            currentIndicationView.setVisibility(View.VISIBLE);
        }else {
            currentIndicationView.setVisibility(View.INVISIBLE);
        }

        // The selected item's title and icon are both tinted white, even when titles are shown;
        // all other items use menu_text_color.
        if(menuItemData.getId() == selectedItemId) {
            textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.white));
            imageView.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.white));
        }else {
            textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.menu_text_color));
            imageView.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.menu_text_color));
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }
}
