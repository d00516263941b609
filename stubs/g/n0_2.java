// Stand-in for a shrinker-merged one-field holder filed under AppCompat (shrunk name; compile-only): p = the held object.
package g;

public class n0_2 {
    public Object p;
}
