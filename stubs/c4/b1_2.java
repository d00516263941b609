// Stand-in for RecyclerView.ViewHolder (shrunk name): a = itemView.
package c4;

import android.view.View;

public class b1_2 {
    public final View a;

    public b1_2(View itemView) {
        this.a = itemView;
    }
}
