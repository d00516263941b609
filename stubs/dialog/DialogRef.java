// Stand-in for the dialog type under a readable name (the element type of the sheet holders); t7.e_2 implements it.
package dialog;

public interface DialogRef {
}
