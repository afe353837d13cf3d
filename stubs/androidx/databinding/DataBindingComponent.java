// Stand-in for the androidx data-binding runtime (not served here): the component passed to mappers.
package androidx.databinding;

public interface DataBindingComponent {
}
