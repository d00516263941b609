// Stand-in for AppCompatActivity under a readable name; g.k_2 extends it, so one activity passes as both.
package ui;

public class BaseActivity extends compat.ActivityBase {
}
