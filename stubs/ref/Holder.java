// Stand-in for a library reference holder (one mutable value): compile-only.
package ref;

public class Holder {
    public Object value;
}
