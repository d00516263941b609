// Stand-in for Guava's UnmodifiableListIterator as named by merged library code: compile-only.
package frozen;

public class FrozenIterator {
}
