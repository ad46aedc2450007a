package saas.ott.smarttv;

import androidx.lifecycle.SavedStateHandle;

import java.util.Map;

/**
 * ViewModel-level component.
 */
public abstract class BaseViewModelComponent implements p3.f_2,
        dagger.hilt.android.internal.lifecycle.e_2.d_2, u3.a_2 {

    @Override
    public abstract Map getHiltViewModelAssistedMap();

    @Override
    public abstract Map getHiltViewModelMap();

    /* package */ interface ViewModelComponentBuilderBase extends s3.f_2 {
        /**
         * Both savedStateHandle and viewModelLifecycle must be set before build(), or it throws.
         * Both reject null.
         */
        @Override
        s3.f_2 savedStateHandle(SavedStateHandle handle);

        @Override
        s3.f_2 viewModelLifecycle(o3.b_2 viewModelLifecycle);

        @Override
        p3.f_2 build();
    }
}
