// Stand-in for the player builder's suppliers (invented name): kind 1 load control, 2 media-source factory.
package source;

public final class ValueSupplier {
    public final int kind;
    public final Object value;

    public ValueSupplier(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
