// Stand-in for androidx.databinding.DataBindingComponent (data-binding runtime, not served by the registry).
package androidx.databinding;

/**
 * Holds the binding adapters of a build; the app declares none, so it has no members.
 */
public interface DataBindingComponent {
}
