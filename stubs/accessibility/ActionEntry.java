// Stand-in for AndroidX AccessibilityNodeInfoCompat.AccessibilityActionCompat under a readable name (compile-only).
package accessibility;

public class ActionEntry {
    public ActionEntry(int id, String label) {
    }
}
