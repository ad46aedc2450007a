package saas.ott.smarttv;

import java.util.Set;

/**
 * Application-wide component.
 */
public abstract class BaseSingletonComponent implements q3.a_2,
        dagger.hilt.android.internal.managers.b_2,
        dagger.hilt.android.internal.managers.j_2.a_2,
        u3.a_2,
        MainApplicationInjector {

    @Override
    public abstract s3.d_2 serviceComponentBuilder();

    @Override
    public abstract s3.b_2 retainedComponentBuilder();

    /**
     * Raw Set. The implementation in DaggerAppComponent returns a Set<Boolean>.
     */
    @Override
    public abstract Set getDisableFragmentGetContextFix();

    /**
     * The implementation is empty because the application has no injected members.
     */
    @Override
    public abstract void injectMainApplication(MainApplication application);
}
