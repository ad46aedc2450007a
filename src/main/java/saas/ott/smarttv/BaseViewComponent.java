package saas.ott.smarttv;

import android.view.View;

/**
 * View-level component.
 */
public abstract class BaseViewComponent implements p3.e_2, u3.a_2 {

    /* package */ interface ViewComponentBuilderBase extends s3.e_2 {
        /**
         * view() rejects null, and build() throws if view() was never set.
         */
        s3.e_2 view(View view);

        p3.e_2 build();
    }
}
