// Stand-in for the material dialog's button names: the button pressed.
package com.afollestad.materialdialogs;

public enum b {
    POSITIVE,
    /**
     * The library's button enum also has NEUTRAL; this stub has only these two.
     */
    NEGATIVE
}
