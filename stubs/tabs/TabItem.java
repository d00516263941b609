// Stand-in for Material's TabLayout.Tab as TabColorListener sees it (readable name): customView.
package tabs;

public class TabItem {
    public android.view.View customView;
}
