/*
 * Declares the service-scoped component, which injects StartupService through
 * StartupService_GeneratedInjector; its builder takes the Service before build().
 * DaggerAppComponent's ServiceCImpl implements it, filling StartupService's user repository from
 * the singleton component.
 */
package saas.ott.smarttv;

import android.app.Service;

import saas.ott.smarttv.ui.login.keyclock.StartupService_GeneratedInjector;

/**
 * Service-level component.
 */
public abstract class BaseServiceComponent implements dagger.hilt.android.components.ServiceComponent,
        dagger.hilt.internal.GeneratedComponent,
        StartupService_GeneratedInjector {

    /* package */ interface ServiceComponentBuilderBase extends dagger.hilt.android.internal.builders.ServiceComponentBuilder {
        @Override
        dagger.hilt.android.internal.builders.ServiceComponentBuilder service(Service service);

        @Override
        dagger.hilt.android.components.ServiceComponent build();
    }
}
