/*
 * Stand-in for androidx.databinding's DataBindingComponent (the data-binding runtime, which no
 * registry here serves). The app's bindings use no binding adapters of their own, so it holds none.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
