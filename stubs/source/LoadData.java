// Stand-in for media3's MediaLoadData: compile-only.
package source;

public class LoadData {
}
