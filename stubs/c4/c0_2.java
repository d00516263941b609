// Stand-in for RecyclerView.Adapter (shrunk name): d = onCreateViewHolder, a = getItemCount, c = onBindViewHolder.
package c4;

import android.view.ViewGroup;

public abstract class c0_2 {
    public abstract b1_2 d(ViewGroup parent);

    public abstract int a();

    public abstract void c(b1_2 holder, int position);
}
