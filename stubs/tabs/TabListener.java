// Stand-in for Material's TabLayout.OnTabSelectedListener (readable name); l8.i calls it on each selection change.
package tabs;

public interface TabListener {
    default void onTabSelected(Tab tab) {
    }

    default void onTabUnselected(Tab tab) {
    }
}
