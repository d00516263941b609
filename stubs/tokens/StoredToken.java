// Stand-in for Firebase Messaging's token Store.Token: compile-only.
package tokens;

public class StoredToken {
    public String token;

    public static String encode(long timestamp, String token, String appVersion) {
        return null;
    }
}
