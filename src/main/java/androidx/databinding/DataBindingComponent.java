package androidx.databinding;

/**
 * The binding-adapter component the data-binding build normally generates; this app declares no
 * instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
