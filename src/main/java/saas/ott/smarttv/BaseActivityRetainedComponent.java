package saas.ott.smarttv;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Activity-retained component.
 */
public abstract class BaseActivityRetainedComponent implements p3.b_2,
        dagger.hilt.android.internal.managers.a_2, dagger.hilt.android.internal.managers.c_2, u3.a_2 {

    @Override
    public abstract s3.a_2 activityComponentBuilder();

    @Override
    public abstract o3.a_2 getActivityRetainedLifecycle();

    /* package */ interface ActivityRetainedComponentBuilderBase extends s3.b_2 {
        p3.b_2 build();

        /**
         * The implementation null-checks the holder but does not keep it for build().
         */
        s3.b_2 savedStateHandleHolder(SavedStateHandleHolder handle);
    }
}
