/*
 * Contract for a third-party payment channel: initialise it with the Application, pay an order
 * string, handle activity results, and clean up.
 */
package com.brivetor.lib_member.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public interface IThirdPay extends Serializable {
    void initPay(Application application);

    void toPay(Context context, String order);

    void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data);

    void clean (Context context);
}
