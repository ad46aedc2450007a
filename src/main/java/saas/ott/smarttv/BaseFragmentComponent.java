package saas.ott.smarttv;

import androidx.fragment.app.Fragment;

/**
 * Fragment-level component.
 */
public abstract class BaseFragmentComponent implements p3.c_2, dagger.hilt.android.internal.lifecycle.b_2,
        dagger.hilt.android.internal.managers.l_2, u3.a_2 {

    @Override
    public abstract dagger.hilt.android.internal.lifecycle.c_2 getHiltInternalFactoryFactory();

    @Override
    public abstract s3.g_2 viewWithFragmentComponentBuilder();

    /* package */ interface FragmentComponentBuilderBase extends s3.c_2 {
        /**
         * fragment() rejects null, and build() throws if fragment() was never called.
         */
        s3.c_2 fragment(Fragment fragment);

        p3.c_2 build();
    }
}
