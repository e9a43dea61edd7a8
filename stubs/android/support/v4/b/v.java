// Stand-in for the support library's fragment state pager adapter: each page is a fragment that
// is added into the pager through the framework's FragmentManager and kept while the page lives.
package android.support.v4.b;

import android.os.Parcelable;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public abstract class v {
    private final q fragmentManager;
    private final Map<Integer, l> pages = new HashMap<>();

    public v(q fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of a page. */
    public abstract l a(int position);

    /** Page count. */
    public abstract int b();

    /** Page title. */
    public CharSequence b(int position) {
        return null;
    }

    /** Saves state. */
    public Parcelable a() {
        // State is neither saved nor restored here, unlike the library's adapter.
        return null;
    }

    /** Restores state. */
    public void a(Parcelable state, ClassLoader loader) {
    }

    /** Instantiates a page into the container and returns its fragment. */
    public Object a(ViewGroup container, int position) {
        l fragment = pages.get(position);
        if (fragment == null) {
            fragment = a(position);
            pages.put(position, fragment);
            fragmentManager.manager.beginTransaction().add(container.getId(), fragment).commitAllowingStateLoss();
        }
        return fragment;
    }
}
