/*
 * Home activity variant whose home fragment is HomeFragment_ott, built with the default page value
 * and page type 1, placed in the frame container.
 */
package com.brivetor.liyuanhang_ott.act;

import com.brivetor.lib_common.config.AppConfig;
import com.brivetor.lib_common.ui.activity.HomeActivity;
import com.brivetor.liyuanhang_ott.R;
import com.brivetor.liyuanhang_ott.fragment.HomeFragment_ott;

public class HomeActivity_Ott extends HomeActivity {

    @Override
    public void addHomeFragment() {
        addFragment(R.id.frame_container, HomeFragment_ott.newInstance2(AppConfig.defaultValue, 1), "");
    }
}
