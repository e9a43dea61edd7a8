// Stand-in for the support library's app-compat activity: its fragment manager is the framework's.
package android.support.v7.app;

public class c extends android.support.v4.b.m {
    private android.support.v4.b.q manager;

    /** The activity's fragment manager. */
    public android.support.v4.b.q e() {
        if (manager == null) {
            manager = new android.support.v4.b.q(getFragmentManager());
        }
        return manager;
    }
}
