// Stand-in for AndroidX AccessibilityViewCommand under a readable name (compile-only).
package pager;

public interface PageCommand {
}
