// Stand-in for the support library's app-compat activity: its fragment manager is the framework's.
package android.support.v7.app;

public class c extends android.support.v4.b.m {
    /** The activity's fragment manager. */
    public android.support.v4.b.q e() {
        // Each call wraps the manager anew; the support library returns the same manager every
        // time.
        return new android.support.v4.b.q(getFragmentManager());
    }
}
