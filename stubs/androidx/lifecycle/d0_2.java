// Stand-in for AndroidX MutableLiveData (shrunk name).
package androidx.lifecycle;

public class d0_2 extends a0_2 {
}
