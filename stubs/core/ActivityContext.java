// Stand-in for a shrinker-merged one-field holder under a readable name: activity and o hold the same object as owner (set by u9.c_2).
package core;

public class ActivityContext extends ui.ActivityContext {
    public Object activity;
    public Object o;
}
