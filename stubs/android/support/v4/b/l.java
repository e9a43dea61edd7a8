// Stand-in for the support library's fragment: hands its work on to the framework's
// android.app.Fragment and calls the short-named hooks that the app overrides.
package android.support.v4.b;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class l extends android.app.Fragment {
    /** Builds the fragment's view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Create: runs before a(...). */
    public void d(Bundle savedInstanceState) {
    }

    /** Resume. */
    public void m() {
    }

    /** Pause. */
    public void n() {
    }

    /** Destroy. */
    public void q() {
    }

    /** Activity result. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    public boolean a_(MenuItem item) {
        return false;
    }

    public void b(Bundle args) {
        setArguments(args);
    }

    public Bundle b() {
        return getArguments();
    }

    public Context c() {
        return getActivity();
    }

    /**
     * Casts getActivity() to m, so in this stub a fragment attached to any other Activity throws
     * ClassCastException; the support library's fragment returns its FragmentActivity host without
     * a cast.
     */
    public m d() {
        return (m) getActivity();
    }

    public Resources e() {
        return getResources();
    }

    /** The child fragment manager. */
    public q g() {
        // Wraps the child manager in a new q on every call, whereas the support library returns
        // the same child manager each time.
        return new q(getChildFragmentManager());
    }

    public String a(int resId) {
        return getString(resId);
    }

    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public boolean a(String permission) {
        return shouldShowRequestPermissionRationale(permission);
    }

    public void a(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override public void onResume() {
        super.onResume();
        m();
    }

    @Override public void onPause() {
        super.onPause();
        n();
    }

    @Override public void onDestroy() {
        q();
        super.onDestroy();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        return a_(item);
    }
}
