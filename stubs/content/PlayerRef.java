// Stand-in for a media3 holder of the player (invented name): compile-only.
package content;

public class PlayerRef {
    public Object player;
}
