/*
 * Declares the fragment-scoped component: it reuses the activity's ViewModel factory and builds
 * view components tied to a fragment. Its builder requires the Fragment before build(), and
 * DaggerAppComponent's FragmentCImpl and FragmentCBuilder implement the two parts.
 */
package saas.ott.smarttv;

import androidx.fragment.app.Fragment;

/**
 * Fragment-level component.
 */
public abstract class BaseFragmentComponent implements dagger.hilt.android.components.FragmentComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        dagger.hilt.android.internal.managers.ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {

    @Override
    public abstract dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    @Override
    public abstract dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder();

    /* package */ interface FragmentComponentBuilderBase extends dagger.hilt.android.internal.builders.FragmentComponentBuilder {
        /**
         * Rejects null; build() fails if this was never called.
         */
        dagger.hilt.android.internal.builders.FragmentComponentBuilder fragment(Fragment fragment);

        dagger.hilt.android.components.FragmentComponent build();
    }
}
