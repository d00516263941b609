// Stand-in for media3's Consumer: compile-only.
package functions;

public interface ItemConsumer {
    void accept(Object item);
}
