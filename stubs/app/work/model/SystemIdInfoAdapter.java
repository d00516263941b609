// Stand-in for Room's EntityInsertionAdapter<SystemIdInfo> (merged library code under an app name): compile-only.
package app.work.model;

public class SystemIdInfoAdapter {
    public void insert(SystemIdInfo info) {
    }
}
