// Stand-in for a static store of Firebase Messaging (invented readable name): compile-only.
package tokens;

public class TokenRegistry {
}
