// Stand-in for a shrinker-merged one-field holder (shrunk name): the held object is o, also readable as activity and owner.
package u9;

public class c_2 extends core.ActivityContext {
    public c_2() {
    }

    public c_2(Object held) {
        o = held;
        activity = held;
        owner = held;
    }
}
