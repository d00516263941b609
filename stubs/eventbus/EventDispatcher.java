// Stand-in for Firebase's events Subscriber (invented readable name): compile-only.
package eventbus;

public class EventDispatcher {
    public void unsubscribe(Object handler) {
    }
}
