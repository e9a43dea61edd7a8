// Stand-in for the support library's fragment manager: wraps the framework's FragmentManager.
package android.support.v4.b;

/**
 * Only begins transactions, unlike the library's manager.
 */
public class q {
    final android.app.FragmentManager manager;

    public q(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public w a() {
        return new w(manager.beginTransaction());
    }
}
