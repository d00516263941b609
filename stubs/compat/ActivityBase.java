// Stand-in for AppCompat's FragmentActivity level of the activity base (readable name); the same chain as g.k_2.
package compat;

public class ActivityBase extends androidx.activity.ComponentActivity {
}
