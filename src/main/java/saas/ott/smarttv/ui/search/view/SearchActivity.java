/*
 * Activity that shows the search layout and keeps the screen on, and start launches it from any
 * context. logPage only delegates to the base class; the search fragment calls it through this
 * type.
 */
package saas.ott.smarttv.ui.search.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ui.base.BaseActivity;
import saas.ott.smarttv.R;

public class SearchActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    public void logPage(String pageName, String pageTitle) {
        super.logPage(pageName, pageTitle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search);
        // 128 is the window flag that keeps the screen on while this activity is visible.
        getWindow().addFlags(128);
    }
}
