// Stand-in for the styled dialog's header styles.
package com.d.a.a.a;

public enum b {
    HEADER_WITH_ICON
}
