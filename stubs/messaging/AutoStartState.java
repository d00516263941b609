// Stand-in for Firebase Messaging's AutoInit (invented readable name): compile-only.
package messaging;

public class AutoStartState {
    public Object handler;
    public Object subscriber;
    public Object messaging;
    public boolean enabled;

    public void ensureInitialized() {
    }
}
