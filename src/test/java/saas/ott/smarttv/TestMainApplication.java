package saas.ott.smarttv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.measurement.AppMeasurementService;

import org.robolectric.Robolectric;

/**
 * MainApplication as the tests host it (robolectric.properties). Without Play Services, Firebase
 * Analytics binds the app's own AppMeasurementService; Robolectric binds no service by itself, so
 * the service's binder is handed over before MainApplication.onCreate asks for the app-instance id.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        Intent bind = new Intent("com.google.android.gms.measurement.START")
                .setClassName(this, AppMeasurementService.class.getName());
        shadowOf(this).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(AppMeasurementService.class).create().get().onBind(bind));
        super.onCreate();
    }
}
