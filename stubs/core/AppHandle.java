// Stand-in for FirebaseApp as named by merged Firebase Messaging code: compile-only.
package core;

public class AppHandle {
    public String name;

    public void checkAlive() {
    }

    public String persistenceKey() {
        return null;
    }
}
