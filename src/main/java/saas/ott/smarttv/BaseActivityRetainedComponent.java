/*
 * Declares the component that outlives configuration changes of one activity: it builds activity
 * components and exposes the ActivityRetainedLifecycle. Its builder needs a
 * SavedStateHandleHolder, and DaggerAppComponent implements both halves, with the singleton
 * component handing out the builder.
 */
package saas.ott.smarttv;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Activity-retained component.
 */
public abstract class BaseActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, dagger.hilt.internal.GeneratedComponent {

    /**
     * Each call returns a fresh builder bound to this retained component, so activity components
     * made from it share its lifecycle.
     */
    @Override
    public abstract dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder();

    @Override
    public abstract dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle();

    /* package */ interface ActivityRetainedComponentBuilderBase extends dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        dagger.hilt.android.components.ActivityRetainedComponent build();

        /**
         * The holder must be set before build(); the implementation rejects null.
         */
        dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder handle);
    }
}
