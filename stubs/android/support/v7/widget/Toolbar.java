// Stand-in for the support library's toolbar: the framework's Toolbar under the short names.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Inflates a menu. */
    public void a(int menuRes) {
        inflateMenu(menuRes);
    }

    public void setOnMenuItemClickListener(final c listener) {
        setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem item) {
                return listener.a(item);
            }
        });
    }

    public interface c {
        boolean a(MenuItem item);
    }
}
