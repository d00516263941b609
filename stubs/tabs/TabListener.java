// Stand-in for Material's TabLayout.OnTabSelectedListener (readable name); l8.i calls both method pairs (the app's listeners each override one pair).
package tabs;

public interface TabListener {
    default void onTabSelected(Tab tab) {
    }

    default void onTabUnselected(Tab tab) {
    }

    default void onSelected(TabItem tab) {
    }

    default void onUnselected(TabItem tab) {
    }
}
