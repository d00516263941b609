// Stand-in for a shrunk media3 queue (ReorderingSeiMessageQueue and a merged handler queue); compile-only.
package jb;

public final class p {
    public int a;
    public Object c;
    public Object e;

    public p(Object consumer) {
    }

    public void l(int maxSize) {
    }

    public void a(long timeUs, Object data) {
    }

    public void j(Object message) {
    }

    public void o(int value) {
    }
}
