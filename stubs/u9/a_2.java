// Stand-in for a shrinker-merged name/value pair (shrunk name; compile-only).
package u9;

public class a_2 {
    public final Object name;
    public final Object value;

    public a_2(Object name, Object value) {
        this.name = name;
        this.value = value;
    }
}
