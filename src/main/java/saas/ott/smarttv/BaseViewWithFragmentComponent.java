/*
 * Hilt component for views hosted in a fragment; its nested builder is given the view first, then
 * build creates the component.
 */
package saas.ott.smarttv;

import android.view.View;

/**
 * View-level component for views inside a fragment.
 */
public abstract class BaseViewWithFragmentComponent implements dagger.hilt.android.components.ViewWithFragmentComponent,
        dagger.hilt.internal.GeneratedComponent {

    /* package */ interface ViewWithFragmentComponentBuilderBase extends dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder {
        dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder view(View view);

        /**
         * Called after view, it returns the component for that view.
         */
        dagger.hilt.android.components.ViewWithFragmentComponent build();
    }
}
