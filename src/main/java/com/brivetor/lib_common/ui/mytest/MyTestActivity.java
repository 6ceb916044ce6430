/*
 * Sets the test layout when the activity is created and then calls init, which does nothing beyond
 * the base activity's init. The counter and paging fields only hold their initial values here.
 */
package com.brivetor.lib_common.ui.mytest;

import android.os.Bundle;
import android.widget.Button;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;

public class MyTestActivity extends BaseActivity{
    Button button, button_2;
    int i = 0;
    int b = 0;
    int cur = 1, pageSize = 10;
    int totalCur = 10;

    @Override
    protected void init() {
        super.init();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test);
        init();
    }
}
