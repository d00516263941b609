// Stand-in for Kotlin's MatchResult (shrunk name); compile-only, implemented by merged library code.
package va;

import java.util.List;

public interface d_2 {
    List getGroupValues();
}
