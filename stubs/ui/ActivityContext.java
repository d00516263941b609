// Stand-in for a shrinker-merged one-field holder under a readable name: owner = the activity. core.ActivityContext and u9.c_2 are its subtypes.
package ui;

public class ActivityContext {
    public Object owner;
}
