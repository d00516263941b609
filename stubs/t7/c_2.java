// Stand-in for Material's BottomSheetDialog bottom-sheet callback (shrunk name): a hidden sheet closes its dialog.
package t7;

public class c_2 {
    public final e_2 dialog;

    public c_2(e_2 dialog) {
        this.dialog = dialog;
    }

    public void onStateChanged(int state) {
        if (state == 5) dialog.cancel();
    }
}
