// Stand-in for Kotlin's Lambda base class (shrunk name); compile-only.
package oa;

public abstract class j_2 {
}
