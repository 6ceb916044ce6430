/*
 * Contract for member login, payment, logout and state sync; login reports its outcome through
 * IMemberDelegateCallback.
 */
package com.brivetor.lib_member.delegate;

import android.app.Activity;

import com.brivetor.lib_common.bean.UserInfo;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

public interface IMemberDelegate  extends Serializable {
    String TAG = "IMemberDelegate";
    /**
     * Interface fields are implicitly static and final, so this one flag is shared by every
     * implementation.
     */
    AtomicBoolean SYNC_MEMBER_STATE = new AtomicBoolean(false);

    boolean login(Activity context, boolean newTask, String account, int entryPage, String source, String flag, String state, IMemberDelegateCallback callback);

    boolean pay(Activity context, int goodsType, String goodsId);

    void onLogout();

    void syncMemberState(Activity context, UserInfo info);
}
