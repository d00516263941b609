// Stand-in for the javax.inject-style Provider used by Firebase components: compile-only.
package inject;

public interface ValueSource {
    Object get();
}
