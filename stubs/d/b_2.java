// Stand-in for AndroidX ActivityResultCallback (shrunk name): a = onActivityResult.
package d;

public interface b_2 {
    void a(Object result);
}
