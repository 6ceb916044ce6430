/*
 * Subclass whose only override delegates to SplashActivity, so its behavior is identical.
 */
package com.brivetor.liyuanhang_ott.act;

import android.os.Bundle;

public class ThirdAppOpenActivity extends SplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
