/*
 * Declares the view-scoped component with no accessors of its own; its builder requires a non-null
 * View before build(), and DaggerAppComponent's ViewCBuilder creates ViewCImpl from an activity
 * component.
 */
package saas.ott.smarttv;

import android.view.View;

/**
 * View-level component.
 */
public abstract class BaseViewComponent implements dagger.hilt.android.components.ViewComponent, dagger.hilt.internal.GeneratedComponent {

    /* package */ interface ViewComponentBuilderBase extends dagger.hilt.android.internal.builders.ViewComponentBuilder {
        dagger.hilt.android.internal.builders.ViewComponentBuilder view(View view);

        dagger.hilt.android.components.ViewComponent build();
    }
}
