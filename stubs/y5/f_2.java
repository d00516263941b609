// Stand-in for Glide's RequestListener (shrunk name): told when a load succeeds or fails.
package y5;

public interface f_2 {
    /** onResourceReady */
    void k(Object resource);

    /** onLoadFailed */
    void e(j5.v_2 exception);
}
