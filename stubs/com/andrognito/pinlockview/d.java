// Stand-in for the PIN pad's listener.
package com.andrognito.pinlockview;

public interface d {
    /** The entry was emptied. */
    void a();

    /** A PIN of the set length is complete. */
    void a(String pin);

    /** The entry changed. */
    void a(int length, String pin);
}
