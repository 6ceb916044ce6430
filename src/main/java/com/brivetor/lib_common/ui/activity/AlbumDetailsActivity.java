/*
 * Hosts an album detail fragment for the album code passed in the intent, and keeps a static list
 * of weak references so that stacked detail pages are capped. start() closes tracked pages when
 * launched from another screen. onCreate registers each new page and may evict the oldest, and
 * onDestroy unregisters it. The preference flag albumArtist is set while any detail page lives and
 * cleared when the last one leaves; going back from the last page may also open the home screen.
 */
package com.brivetor.lib_common.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.vo.EnvenBusMessage;
import com.brivetor.lib_common.ui.fragment.AlbumDetailsFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlbumDetailsActivity extends BaseActivity {

    /**
     * Set when a result with request code 4097 returns RESULT_OK; it is never cleared, so every
     * later onStop posts the set_Drama event.
     */
    private boolean isSet = false;

    private String mAlbumCode;

    /**
     * Eviction threshold: a new page that brings the list to three finishes the oldest, so at most
     * two tracked pages stay alive. start() also uses it as the number of entries it tries to
     * close.
     */
    private static final int num = 3;
    //当前存活的详情页引用列表。
    private final static List<WeakReference<AlbumDetailsActivity>> mAlbumDetailActivity = new ArrayList<>();

    /**
     * Purges first so cleared or finishing entries do not count. Example: two live pages and a
     * third is created; size becomes 3, so index 0 (the oldest) is removed and finished, leaving
     * two.
     */
    private void addAlbumDetailActivity(AlbumDetailsActivity activity) {
        purgeDeadRefs();
        mAlbumDetailActivity.add(new WeakReference<>(activity));
        if (mAlbumDetailActivity.size() >= num) {
            AlbumDetailsActivity detail = mAlbumDetailActivity.remove(0).get();
            if (detail != null && !detail.isFinishing()) {
                detail.finish();
            }
        }
    }
    /**
     * Drops this activity together with any cleared or finishing entries, so the count taken next
     * in onDestroy excludes the page being destroyed.
     */
    private void delAlbumDetailActivity(AlbumDetailsActivity activity) {
        for (Iterator<WeakReference<AlbumDetailsActivity>> i = mAlbumDetailActivity.iterator(); i.hasNext(); ) {
            AlbumDetailsActivity item = i.next().get();
            if (item == null || item == activity || item.isFinishing()) {
                i.remove();
            }
        }
    }

    /**
     * Purges before counting, so only pages not yet finishing are counted; in onBackPressed this
     * runs before super, so the current page still counts itself.
     */
    private static int getAliveCount() {
        purgeDeadRefs();
        return mAlbumDetailActivity.size();
    }

    private static void purgeDeadRefs() {
        for (Iterator<WeakReference<AlbumDetailsActivity>> i = mAlbumDetailActivity.iterator(); i.hasNext(); ) {
            AlbumDetailsActivity item = i.next().get();
            if (item == null || item.isFinishing()) {
                i.remove();
            }
        }
    }


    public static void start(Context context, String album_code) {
        Activity topActivity = ActivityListManager.getInstance().currentActivity();
        // 当前不在详情页时才关闭已打开的详情页。
        if (!(topActivity instanceof AlbumDetailsActivity)) {
            // Removes up to three entries from the oldest end. The list is not purged here, so a
            // cleared reference uses up one pass without finishing anything.
            for (int i = 0; i < num; i++) {
                if (!mAlbumDetailActivity.isEmpty()) {
                    AlbumDetailsActivity detail = mAlbumDetailActivity.remove(0).get();
                    if (detail != null && !detail.isFinishing()) {
                        detail.finish();
                    }
                } else {
                    break;
                }
            }
        }

        Intent intent = new Intent(context, AlbumDetailsActivity.class);
        intent.putExtra("key_album_code", album_code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "AlbumDetailsActivity onCreate");
        setContentView(R.layout.activity_albumdetails_container);
        destroyFragment();
        mAlbumCode = getIntent().getStringExtra("key_album_code");

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        AlbumDetailsFragment detailsFragment = AlbumDetailsFragment.newInstance(mAlbumCode, -1);
        transaction.add(R.id.frame_container, detailsFragment).commit();
        addAlbumDetailActivity(this);
        // Marks that a detail page is open; onBackPressed and onDestroy clear it once no detail
        // page remains.
        SPHelper.save("albumArtist", (Boolean) true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppCommon.displayBriefMemory();
    }

    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed, getAliveCount() = " + getAliveCount());
        if (getAliveCount() == 1) {

            SPHelper.save("albumArtist", (Boolean) false);
            if (SPHelper.getBoolean("backmain", false)) {
                // Home opens only when backmain is set, epgRun is not, and baseCommon exists;
                // backmain is reset first so the jump happens once.
                if (!SPHelper.getBoolean("epgRun", false)) {
                    if (baseCommon != null) {
                        Log.e(TAG, " AlbumDetailsActivity => openHomeActivity ");
                        SPHelper.save("backmain", (Boolean) false);
                        baseCommon.openHomeActivity();
                    }
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 4097) {
                isSet = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        delAlbumDetailActivity(this);
        // Counted after delAlbumDetailActivity removed this page, so zero means none remain; this
        // also covers pages closed by eviction or start().
        if (getAliveCount() == 0) {
            SPHelper.save("albumArtist", (Boolean) false);
        }

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (isSet) {
            EventBus.getDefault().post(new EnvenBusMessage("set_Drama"));
        }
        super.onStop();
    }
}
