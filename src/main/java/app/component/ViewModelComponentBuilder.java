/*
 * Builder contract for a Hilt ViewModelComponent: supply the SavedStateHandle and the
 * ViewModelLifecycle, then call build; each setter returns the builder so calls chain.
 */
package app.component;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;

import dagger.hilt.android.components.ViewModelComponent;

public interface ViewModelComponentBuilder {
    ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);
    ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle);
    ViewModelComponent build();
}
