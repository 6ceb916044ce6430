/*
 * Hosts a FameFragment in the R.id.fragment container and passes the launching Intent's extras to
 * it as arguments. init reads the extras and begins a transaction. It adds the fragment only when
 * the container is empty, so a fragment the framework restored is not added a second time.
 */
package com.brivetor.lib_common.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.ui.fragment.fame.FameFragment;

public class FameActivity extends BaseActivity{
    private Bundle mExtras;
    private String mValue;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fame);
        init();
    }

    @Override
    protected void init() {
        // init runs from onCreate after setContentView, so the container view already exists when
        // it is checked.
        super.init();
        initIntent();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentById(R.id.fragment) == null) {
            addFragment();
        }
    }

    private void initIntent() {
        mExtras = getIntent().getExtras();
        // mValue is null when the Intent has no extras or no "value" string.
        mValue = mExtras != null ? mExtras.getString("value") : null;
    }

    /**
     * Must run after init, because it adds to the transaction that init began.
     */
    public void addFragment() {
        FameFragment fragment = new FameFragment();
        // With no extras, the fragment gets no arguments at all instead of an empty Bundle.
        if(mExtras != null) {
            fragment.setArguments(mExtras);
        }
        // The transaction begun in init is committed here, once per init without a restored fragment.
        fragmentTransaction.add(R.id.fragment, fragment);
        fragmentTransaction.commit();
    }
}
