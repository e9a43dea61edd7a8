// Stand-in for the support library's alert dialog: the framework's AlertDialog with a builder
// under the short names.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class b {
    private final android.app.AlertDialog dialog;

    b(android.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Called once the dialog is dismissed in any way. */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public static class a {
        private final android.app.AlertDialog.Builder builder;

        public a(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** Title. */
        public a a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Message. */
        public a a(int message) {
            builder.setMessage(message);
            return this;
        }

        /** Positive button. */
        public a a(int text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Positive button. */
        public a a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Negative button. */
        public a b(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** Content view. */
        public a b(View view) {
            builder.setView(view);
            return this;
        }

        /** Shows the dialog. */
        public b c() {
            return new b(builder.show());
        }
    }
}
