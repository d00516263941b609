// Stand-in for a settable future/task (merged library code): compile-only.
package concurrent;

public class SettableTask extends futures.ResolvableResult {
}
