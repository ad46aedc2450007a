/*
 * Returns a registrar's components in their original order. Each named component gets a factory
 * that runs the original factory inside a Firebase trace section carrying that name. Unnamed
 * components pass through unchanged.
 */
package app.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.tracing.FirebaseTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the factory of every named component in a trace section.
 */
public class TracingComponentProcessor implements ComponentRegistrarProcessor {

  @Override
  public List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
    List<Component<?>> wrapped = new ArrayList<>();
    List<Component<?>> unwrapped = registrar.getComponents();
    for (Component component : unwrapped) {
      final String name = component.getName();
      if (name != null) {
        // The loop variable is reassigned below, so the lambda captures this final copy to reach
        // the unwrapped factory.
        final Component original = component;
        component =
            component.withFactory(
                container -> {
                  // The finally block pops the trace even when the factory throws, which keeps
                  // pushes and pops balanced.
                  try {
                    FirebaseTrace.pushTrace(name);
                    return original.getFactory().create(container);
                  } finally {
                    FirebaseTrace.popTrace();
                  }
                });
      }
      wrapped.add(component);
    }
    return wrapped;
  }
}
