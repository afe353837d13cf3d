// Stand-in for the androidx data-binding runtime (not served here): base type of generated bindings.
package androidx.databinding;

/**
 * No members here, unlike the androidx ViewDataBinding, which provides getRoot and
 * executePendingBindings.
 */
public abstract class ViewDataBinding {
}
