// Stand-in for a media3 player state event: compile-only.
package player;

public class StateUpdate {
}
