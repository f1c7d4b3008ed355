// A stand-in for PayPal's checkout, a billing service that is not rebuilt here: it shows the amount
// that billing hands it and takes no payment, so nothing is paid and no bill is saved.
package com.torvavex.com.torvavex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class PaypalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView amount = new TextView(this);
        amount.setText("$" + getIntent().getIntExtra("totalamt", 0) + " - no payment is taken here");
        setContentView(amount);
    }
}
