// Stand-in for media3's ConditionVariable: compile-only.
package util;

public class Gate {
    public boolean open() {
        return false;
    }
}
