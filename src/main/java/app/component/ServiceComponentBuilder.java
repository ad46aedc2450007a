/*
 * Builder contract for a Hilt ServiceComponent: bind the Service instance, then call build.
 */
package app.component;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;

public interface ServiceComponentBuilder {
    ServiceComponentBuilder service(Service service);
    ServiceComponent build();
}
