// Stand-in for Material's TabLayout.Tab (shrunk name): a text, b position, c custom view, d parent, e view; also the tabs.Tab the listeners get.
package l8;

public class f_2 extends tabs.Tab {
    public CharSequence a;
    public int b = -1;
    public android.view.View c;
    public i d;
    public h e;

    /** Copies the shrunk fields into the readable ones the listeners read. */
    public void sync() {
        view = c;
        position = b;
    }
}
