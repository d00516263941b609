// Stand-in for a library Consumer: compile-only.
package util;

public interface ValueConsumer {
    void accept(Object value);
}
