package saas.ott.smarttv;

import android.app.Activity;

import java.util.Map;

/**
 * Activity-level component.
 */
public abstract class BaseActivityComponent implements p3.a_2, dagger.hilt.android.internal.lifecycle.a_2,
        dagger.hilt.android.internal.lifecycle.g_2, dagger.hilt.android.internal.managers.h_2,
        dagger.hilt.android.internal.managers.k_2, u3.a_2 {

    @Override
    public abstract s3.e_2 viewComponentBuilder();

    @Override
    public abstract s3.c_2 fragmentComponentBuilder();

    @Override
    public abstract dagger.hilt.android.internal.lifecycle.c_2 getHiltInternalFactoryFactory();

    @Override
    public abstract s3.f_2 getViewModelComponentBuilder();

    /**
     * Raw Map. The implementation returns a Map<Class<?>, Boolean>.
     */
    @Override
    public abstract Map getViewModelKeys();

    /* package */ interface ActivityComponentBuilderBase extends s3.a_2 {
        /**
         * activity() rejects null, and the implementation's build() throws if activity() was never
         * called.
         */
        s3.a_2 activity(Activity activity);

        p3.a_2 build();
    }
}
