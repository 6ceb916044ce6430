package com.dalsaria.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/*
 * Stand-in for the Dangbei pay SDK's cashier screen (not available). There is no Dangbei pay
 * service here, so no payment can be made: the screen answers at once that the user left the
 * cashier without paying ("back" = 0) for the order it was given, and closes.
 */
public class DalsaRiaPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("back", 0);
        data.putExtra("Out_trade_no", getIntent().getStringExtra("order"));
        setResult(RESULT_OK, data);
        finish();
    }
}
