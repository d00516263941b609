// Stand-in for Material's TabLayout.Tab as the app's tab listeners see it (readable name): view (the custom view) and position.
package tabs;

public class Tab {
    public android.view.View view;
    public int position;
}
