// Stand-in for Material's TabLayout.Tab as ActivityRef sees it (readable name): view (the custom view) and position.
package tabs;

public class Tab extends TabItem {
    public android.view.View view;
    public int position;
}
