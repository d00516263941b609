// Stand-in for OkHttp's Headers.Builder (shrunk name): ordered header names and values.
package fb;

import java.util.ArrayList;
import java.util.List;

public final class l_2 {
    /** Names and values, alternating. */
    public final List<String> namesAndValues = new ArrayList<>();

    public l_2() {
    }

    public l_2(l_2 other) {
        namesAndValues.addAll(other.namesAndValues);
    }

    /** Removes every header with this name, ignoring case (removeAll). */
    public l_2 k(String name) {
        for (int index = 0; index < namesAndValues.size(); index += 2) {
            if (name.equalsIgnoreCase(namesAndValues.get(index))) {
                namesAndValues.remove(index);
                namesAndValues.remove(index);
                index -= 2;
            }
        }
        return this;
    }

    /** Replaces every header with this name by one with the given value. */
    public l_2 set(String name, String value) {
        if (name.isEmpty() || value == null) {
            throw new IllegalArgumentException("Invalid header " + name + ": " + value);
        }
        k(name);
        namesAndValues.add(name);
        namesAndValues.add(value.trim());
        return this;
    }
}
