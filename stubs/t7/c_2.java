// Stand-in for Material's BottomSheetDialog bottom-sheet callback (shrunk name): only constructed and kept by the dialog.
package t7;

public class c_2 {
    public final e_2 dialog;

    public c_2(e_2 dialog) {
        this.dialog = dialog;
    }
}
