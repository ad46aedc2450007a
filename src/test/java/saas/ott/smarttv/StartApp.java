/*
 * Drives the app from its launcher screen through at most five activity starts against the stub
 * backend, printing each screen's class and saving it as a PNG. The loop alternates between two
 * steps: asking which intent the current screen started, and building that intent's activity under
 * Robolectric. save idles the main looper first, so posted work and layout are done before the
 * decor view is drawn into a bitmap.
 */
package saas.ott.smarttv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import saas.ott.smarttv.ui.splash.view.SplashActivity;
import stubs.server.StubServer;

/**
 * The start command (mvn -B -o test -Dtest=StartApp): starts the stub backend, launches the
 * launcher activity under Robolectric, follows the chain, prints the activity in front and saves
 * a PNG of each screen reached into target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = AppStartTest.startServer();
        try {
            File dir = new File("target/screens");
            dir.mkdirs();
            Application app = RuntimeEnvironment.getApplication();
            Activity front = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // At most five screens are captured. The loop also ends early when a screen starts
            // nothing, and that screen is still saved before the break.
            for (int step = 1; front != null && step <= 5; step++) {
                Intent next = AppStartTest.nextStarted(app, 15000);
                save(front, new File(dir, step + "-" + front.getClass().getSimpleName() + ".png"));
                System.out.println("In front: " + front.getClass().getName());
                if (next == null) break;
                Class<? extends Activity> cls =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                front = Robolectric.buildActivity(cls, next).setup().get();
            }
        } finally {
            // Stopping in finally frees the stub even when a step throws.
            server.stop();
        }
    }

    public static void save(Activity activity, File file) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Math.max(1, ...) keeps the bitmap at least 1x1, because createBitmap rejects a zero
        // width or height, which a view that was never laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
