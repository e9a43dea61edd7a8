// Stand-in for the support library's fragment transaction: wraps the framework's transaction.
package android.support.v4.b;

public class w {
    private final android.app.FragmentTransaction transaction;

    w(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Enter and exit animations. */
    public w a(int enter, int exit) {
        transaction.setCustomAnimations(enter, exit);
        return this;
    }

    /** Replaces the fragment in the container. */
    public w b(int containerId, l fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    /** Commits. */
    public int b() {
        return transaction.commit();
    }
}
