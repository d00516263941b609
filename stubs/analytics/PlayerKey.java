// Stand-in for media3's PlayerId (invented name).
package analytics;

public final class PlayerKey {
    public static final PlayerKey DEFAULT = new PlayerKey("");

    public final String id;

    public PlayerKey(String id) {
        this.id = id;
    }
}
