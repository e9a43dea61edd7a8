/*
 * Donation screen: a spinner picks one of six product ids, and a button hands the chosen id, with
 * this activity, to the processor built in onCreate. Clicks do nothing until the processor calls
 * back b(), which sets the ready flag; onDestroy clears it again. Each callback a(String, h)
 * passes the received id straight back to the processor's c(String).
 */
package com.taltetor.passitgallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

public class ActivityGoogleBilling extends android.support.v4.b.m implements com.b.a.a.a.c.b {
  private com.b.a.a.a.c billingProcessor;
  private boolean billingReady = false;

  private static final String[] productIds = {
      "passitgallery.donation.1", "passitgallery.donation.2",
      "passitgallery.donation.3", "passitgallery.donation.5",
      "passitgallery.donation.8", "passitgallery.donation.15"};

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only results for which the processor's a(...) returns false reach the superclass.
    if (!billingProcessor.a(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_donations);

    String licenseKey = "YOUR_LICENSE_KEY";
    String mainSKU = "YOUR_MERCHANT_ID";

    billingProcessor = com.b.a.a.a.c.a(this, licenseKey, mainSKU, this);
    billingProcessor.c();

    final Spinner spinner = (Spinner)findViewById(R.id.donation_spinner);

    Button buyFeatureButton = (Button)findViewById(R.id.donation_button);
    buyFeatureButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Clicks made before b() has run are ignored.
        if (billingReady) {
          int pos = spinner.getSelectedItemPosition();
          // Spinner entries must follow the array's order, since the position indexes productIds
          // directly; a position of 6 or more would throw.
          String selectedSku = productIds[pos];
          billingProcessor.a(ActivityGoogleBilling.this, selectedSku);
        }
      }
    });
  }

  @Override public void onDestroy() {
    if (billingProcessor != null) {
      billingProcessor.d();
    }
    billingReady = false;
    super.onDestroy();
  }

  @Override public void a(String productId, com.b.a.a.a.h details) {
    billingProcessor.c(productId);
  }

  @Override public void b() {
    billingReady = true;
  }

  @Override public void a(int errorCode, Throwable error) {
  }

  @Override public void a() {
  }
}
