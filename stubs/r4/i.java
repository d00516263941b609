// Stand-in for ViewPager2.OnPageChangeCallback (shrunk name): c = onPageSelected.
package r4;

public abstract class i {
    public void c(int position) {
    }
}
