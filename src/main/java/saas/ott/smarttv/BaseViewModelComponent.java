/*
 * Declares the ViewModel-scoped component that supplies the maps HiltViewModelFactory reads to
 * find ViewModel providers. Its builder needs both a SavedStateHandle and a ViewModelLifecycle
 * before build(); DaggerAppComponent's ViewModelCBuilder checks both and builds ViewModelCImpl.
 */
package saas.ott.smarttv;

import androidx.lifecycle.SavedStateHandle;

import java.util.Map;

/**
 * ViewModel-level component.
 */
public abstract class BaseViewModelComponent implements dagger.hilt.android.components.ViewModelComponent,
        dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {

    /**
     * ViewModelCImpl returns empty maps for both this and getHiltViewModelMap.
     */
    @Override
    public abstract Map getHiltViewModelAssistedMap();

    @Override
    public abstract Map getHiltViewModelMap();

    /* package */ interface ViewModelComponentBuilderBase extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
        @Override
        dagger.hilt.android.internal.builders.ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);

        @Override
        dagger.hilt.android.internal.builders.ViewModelComponentBuilder viewModelLifecycle(dagger.hilt.android.ViewModelLifecycle viewModelLifecycle);

        @Override
        dagger.hilt.android.components.ViewModelComponent build();
    }
}
