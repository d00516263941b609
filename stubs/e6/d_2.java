// Stand-in for Google datatransport's Priority enum (shrunk name): compile-only.
package e6;

public enum d_2 {
    DEFAULT, VERY_LOW, HIGHEST
}
