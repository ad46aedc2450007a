/*
 * Abstract component that is also its own builder; its nested Builder takes a View and builds a
 * Component.
 */
package saas.ott.smarttv;

import android.view.View;

import ui.base.OnClickBaseDialogListener;
import app.di.Component;
import app.di.ComponentBuilder;

public abstract class ViewComponent implements Component, ComponentBuilder {
    interface Builder extends OnClickBaseDialogListener {
        public Component build();

        public OnClickBaseDialogListener view(View view);
    }



}
