package androidx.databinding;

/**
 * The data-binding component the compiler generates for an app, written by hand: the app declares
 * no binding adapters that need an instance, so it has no members.
 */
public interface DataBindingComponent {
}
