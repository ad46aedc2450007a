/*
 * Opened through launch(). It builds one centered TextView in code, with its colors and message
 * taken from resources, instead of inflating a layout.
 */
package saas.ott.smarttv.ui.block_access;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import saas.ott.smarttv.R;

/**
 * Shown instead of the app when access is not allowed (see AccessChecker): only a message.
 */
public class BlockAccessActivity extends FragmentActivity {

    public static void launch(Context context) {
        // No intent flags are set, so the screen opens on top of the caller.
        Intent intent = new Intent(context, BlockAccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        // setTextSize(float) takes scaled pixels, so this is 20sp.
        message.setTextSize(20);
        message.setTextColor(getResources().getColor(R.color.color_on_surface));
        message.setBackgroundColor(getResources().getColor(R.color.color_splash_background));
        message.setText(R.string.permission_denied_message);
        setContentView(message);
    }
}
