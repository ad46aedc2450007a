/*
 * Declares the application-wide root component: it hands out builders for activity-retained and
 * service components, reports the fragment-context flag set, and injects MainApplication.
 * DaggerAppComponent.Builder.build() returns SingletonCImpl as this type, and BaseHiltApplication
 * casts it to MainApplicationInjector.
 */
package saas.ott.smarttv;

import java.util.Set;

/**
 * Application-wide component.
 */
public abstract class BaseSingletonComponent implements dagger.hilt.components.SingletonComponent,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        dagger.hilt.internal.GeneratedComponent,
        MainApplicationInjector {

    @Override
    public abstract dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder();

    @Override
    public abstract dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder();

    /**
     * SingletonCImpl returns an empty set here.
     */
    @Override
    public abstract Set getDisableFragmentGetContextFix();

    @Override
    public abstract void injectMainApplication(MainApplication application);
}
