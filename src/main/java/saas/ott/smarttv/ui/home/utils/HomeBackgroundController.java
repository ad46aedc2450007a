/*
 * Controls the leanback window background for the home screen. The default look is either the kids
 * colour or a shared blurred bitmap with a gradient drawable on top. setBackgroundUrl stores the
 * newest URL and restarts a 500 ms timer. When the timer fires, the load is posted to the main
 * thread, so a burst of calls loads only the last URL. Glide fetches that image and it is blurred
 * before it is set, and only while the activity is still alive.
 */
package saas.ott.smarttv.ui.home.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Timer;
import java.util.TimerTask;

import androidx.leanback.app.BackgroundManager;
import saas.ott.smarttv.R;
import saas.ott.smarttv.utils.CommonUtils;

public class HomeBackgroundController {

    private final BackgroundManager backgroundManager;
    private final Activity activity;
    private Timer timer;
    private String pendingUrl;
    /**
     * Static, so every controller shares it. applyDefaultBackground passes it to setBitmap exactly
     * as it is, even when it is null.
     */
    private static Bitmap blurredBitmap;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HomeBackgroundController(Activity activity) {
        this(activity, true);
    }

    public HomeBackgroundController(Activity activity, boolean applyDefaultBackground) {
        this.activity = activity;
        backgroundManager = BackgroundManager.getInstance(activity);
        // BackgroundManager keeps one instance per activity and rejects a second attach. Checking
        // first lets several controllers share one activity.
        if (!backgroundManager.isAttached()) {
            backgroundManager.attach(activity.getWindow());
        }
        if (applyDefaultBackground) {
            applyDefaultBackground();
        }
    }

    public void applyDefaultBackground() {
        if (CommonUtils.isKidsMode()) {
            backgroundManager.setColor(ContextCompat.getColor(activity, R.color.color_kids_background));
        } else {
            backgroundManager.setBitmap(blurredBitmap);
            backgroundManager.setDrawable(ContextCompat.getDrawable(activity, R.drawable.banner_gradient_shadow));
        }
    }

    public void loadBackground(String url) {
        if (activity == null || !CommonUtils.isActivityAlive(activity)) {
            return;
        }
        // The request uses the application context, so it can finish after the activity is gone.
        // The aliveness check in the callback then skips the update.
        Glide.with(activity.getApplicationContext())
            .asBitmap()
            .thumbnail(0.2f)
            .load(url)
            .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    if (CommonUtils.isActivityAlive(activity)) {
                        // The gradient drawable is removed so that the blurred image is shown on
                        // its own.
                        backgroundManager.clearDrawable();
                        backgroundManager.setBitmap(CommonUtils.blurBitmap(activity, bitmap, 0.1f, 7.5f));
                    }
                }
            });
    }

    public void setBackgroundUrl(String url) {
        this.pendingUrl = url;
        // In kids mode the URL is still stored, but nothing is scheduled, so the kids colour
        // stays.
        if (!CommonUtils.isKidsMode()) {
            scheduleBlur();
        }
    }

    private void scheduleBlur() {
        // Cancelling the old timer drops its pending task. Each new call therefore pushes the load
        // back a full 500 ms.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new BackgroundUpdateTask(timer), 500);
    }

    private class BackgroundUpdateTask extends TimerTask {
        private final Timer owner;

        BackgroundUpdateTask(Timer owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // The task runs once, so its timer thread is ended here.
            owner.cancel();
            handler.post(() -> {
                if (pendingUrl != null) {
                    loadBackground(pendingUrl);
                }
            });
        }
    }
}
