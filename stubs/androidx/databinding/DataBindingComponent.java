/* Stand-in for androidx.databinding:databinding-runtime (not served here): the holder of instance
   binding adapters; the project's layouts use static adapters only, so it has no members. */
package androidx.databinding;

public interface DataBindingComponent {
}
