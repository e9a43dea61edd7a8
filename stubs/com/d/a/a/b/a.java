// Stand-in for the styled dialog builder: builds the material dialog stand-in on the framework's
// AlertDialog with a title, an icon, a description or custom view and two buttons.
package com.d.a.a.b;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.afollestad.materialdialogs.b;
import com.afollestad.materialdialogs.f;

public class a {
    private final Context context;
    private View view;
    private String title;
    private Integer icon;
    private int description;
    private int positiveText;
    private int negativeText;
    private f.k onPositive;
    private f.k onNegative;
    private boolean cancelable = true;

    public a(Context context) {
        this.context = context;
    }

    /** Custom view. */
    public a a(View view) {
        this.view = view;
        return this;
    }

    /** Title. */
    public a a(String title) {
        this.title = title;
        return this;
    }

    /** Header style: the header shows the icon. */
    public a a(com.d.a.a.a.b style) {
        return this;
    }

    /** Icon. */
    public a a(Integer icon) {
        this.icon = icon;
        return this;
    }

    /** Description. */
    public a a(int description) {
        this.description = description;
        return this;
    }

    /** Positive text. */
    public a b(int text) {
        positiveText = text;
        return this;
    }

    /** Negative text. */
    public a c(int text) {
        negativeText = text;
        return this;
    }

    /** On positive. */
    public a a(f.k callback) {
        onPositive = callback;
        return this;
    }

    /** On negative. */
    public a b(f.k callback) {
        onNegative = callback;
        return this;
    }

    /** Icon animation: the stand-in does not animate. */
    public a a(Boolean animate) {
        return this;
    }

    /** Whether Back or a tap outside cancels the dialog. */
    public a b(Boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    private DialogInterface.OnClickListener call(final f dialog, final f.k callback, final b which) {
        return new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface d, int button) {
                if (callback != null) {
                    callback.a(dialog, which);
                }
            }
        };
    }

    /** Shows the dialog. */
    public f b() {
        f dialog = new f(context);
        if (title != null) {
            dialog.setTitle(title);
        }
        if (icon != null) {
            dialog.setIcon(icon);
        }
        if (description != 0) {
            dialog.setMessage(context.getString(description));
        }
        if (view != null) {
            dialog.setView(view);
        }
        if (positiveText != 0) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(positiveText),
                    call(dialog, onPositive, b.POSITIVE));
        }
        if (negativeText != 0) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(negativeText),
                    call(dialog, onNegative, b.NEGATIVE));
        }
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
