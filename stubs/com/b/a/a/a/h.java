// Stand-in for the billing library's purchase details.
package com.b.a.a.a;

public class h {
    public final String productId;

    h(String productId) {
        this.productId = productId;
    }
}
