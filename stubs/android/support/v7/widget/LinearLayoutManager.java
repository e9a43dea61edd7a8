// Stand-in for the support library's linear layout manager: a vertical list whose scroll
// position is the list view's saved state.
package android.support.v7.widget;

import android.content.Context;
import android.os.Parcelable;

public class LinearLayoutManager {
    RecyclerView view;

    public LinearLayoutManager(Context context) {
    }

    /** Saves the scroll position. */
    public Parcelable c() {
        return view == null ? null : view.onSaveInstanceState();
    }

    /** Restores the scroll position. */
    public void a(Parcelable state) {
        if (view != null && state != null) {
            view.onRestoreInstanceState(state);
        }
    }
}
