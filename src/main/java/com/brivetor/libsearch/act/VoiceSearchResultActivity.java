/*
 * Shows voice search results by placing a single VoiceSearchResultFragment, built from the keyword
 * extra of the launching intent, into the right frame.
 */
package com.brivetor.libsearch.act;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.libsearch.fragment.VoiceSearchResultFragment;

import com.brivetor.lib_common.constant.IntentExtras;

public class VoiceSearchResultActivity extends BaseActivity  {

    @Override
    protected int getBackgroundRes() {
        return 0;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_search_result);
        // No default is applied here, so a missing extra passes null to newInstance, whereas
        // SearchActivity falls back to an empty keyword.
        String keyword = getIntent().getStringExtra(IntentExtras.value);
        VoiceSearchResultFragment fragment = VoiceSearchResultFragment.newInstance(keyword);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame_layout_right, fragment, "SearchResultFragment");
        transaction.commit();
    }

}
