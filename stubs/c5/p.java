// Stand-in for a WorkManager work block (shrunk name): compile-only.
package c5;

public class p {
}
