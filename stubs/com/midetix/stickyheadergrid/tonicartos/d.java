// Stand-in for the sticky header grid's header adapter interface.
package com.midetix.stickyheadergrid.tonicartos;

import android.view.View;
import android.view.ViewGroup;

public interface d {
    /** The header id of an item; consecutive items with equal ids form a group. */
    long a(int position);

    /** The header view of the group whose first item is at the position. */
    View a(int position, View convertView, ViewGroup parent);
}
