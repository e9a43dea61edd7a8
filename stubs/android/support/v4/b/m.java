// Stand-in for the support library's fragment activity: the framework's Activity does its work.
package android.support.v4.b;

/**
 * Lacks the library's getSupportFragmentManager.
 */
public class m extends android.app.Activity {
}
