// Stand-in for Glide's FitCenter transformation (shrunk name); the scaling itself is q5.n_2's.
package q5;

public final class u_2 {
}
