/*
 * Declares the activity-scoped component contract: accessors that hand out builders for fragment,
 * view and ViewModel components, the ViewModel factory and a key map, plus a builder interface
 * that takes the Activity before build(). DaggerAppComponent's ActivityCImpl extends this class
 * and ActivityCBuilder implements the builder, so an activity component is always made from a
 * retained component and then spawns its child builders.
 */
package saas.ott.smarttv;

import android.app.Activity;

import java.util.Map;

/**
 * Activity-level component.
 */
public abstract class BaseActivityComponent implements dagger.hilt.android.components.ActivityComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.ViewComponentManager.ViewComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {

    @Override
    public abstract dagger.hilt.android.internal.builders.ViewComponentBuilder viewComponentBuilder();

    @Override
    public abstract dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder();

    @Override
    public abstract dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    @Override
    public abstract dagger.hilt.android.internal.builders.ViewModelComponentBuilder getViewModelComponentBuilder();

    @Override
    public abstract Map getViewModelKeys();

    /* package */ interface ActivityComponentBuilderBase extends dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        /**
         * Must be given a non-null Activity before build(); the implementing builder checks both
         * conditions.
         */
        dagger.hilt.android.internal.builders.ActivityComponentBuilder activity(Activity activity);

        dagger.hilt.android.components.ActivityComponent build();
    }
}
