package saas.ott.smarttv;

import android.app.Service;

import saas.ott.smarttv.ui.login.keyclock.StartupService_GeneratedInjector;

/**
 * Service-level component.
 */
public abstract class BaseServiceComponent implements p3.d_2,
        u3.a_2,
        StartupService_GeneratedInjector {

    /* package */ interface ServiceComponentBuilderBase extends s3.d_2 {
        /**
         * The service must be set before build(). The component built from it never keeps it.
         */
        @Override
        s3.d_2 service(Service service);

        @Override
        p3.d_2 build();
    }
}
