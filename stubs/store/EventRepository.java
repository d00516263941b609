// Stand-in for Google datatransport's EventStore (invented readable name): compile-only.
package store;

public interface EventRepository {
}
