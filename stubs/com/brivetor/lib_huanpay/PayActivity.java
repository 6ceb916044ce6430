package com.brivetor.lib_huanpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/*
 * Stand-in for the Huan pay module's cashier screen (not available). There is no Huan pay service
 * here: the screen answers at once that the payment failed ("state" = 0) and closes.
 */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("state", 0);
        setResult(RESULT_OK, data);
        finish();
    }
}
