// Stand-in for the material dialog: the framework's AlertDialog, with the button callback type.
package com.afollestad.materialdialogs;

import android.content.Context;

public class f extends android.app.AlertDialog {
    public f(Context context) {
        super(context);
    }

    /** Called when a button is pressed. */
    public interface k {
        void a(f dialog, b which);
    }
}
