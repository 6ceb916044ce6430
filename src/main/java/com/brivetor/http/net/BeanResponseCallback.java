/*
 * Turns a string HTTP response into an instance of the bean class given to the constructor and
 * passes it to the abstract onSuccess. onResponse logs the body with the request text set by
 * setReqUrl and dismisses any dialog attached through setLoadingDialog. It then rewrites an
 * XML-declared body into brace-wrapped form before Gson parsing. Parse failures and transport
 * errors both end in onError(Exception). className is shared state: onResponse sets it before
 * getResponseType reads it.
 */
package com.brivetor.http.net;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.utils.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

import com.brivetor.http.dialog.OkHttpsLoadDialog;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 集合，服务root返回
 */
public abstract class BeanResponseCallback<T> extends StringCallback {

    private String TAG = "OkHttpResponseCallback";
    private String ver_encoding = "<?xml version='1.0' encoding=\"UTF-8\"?>";
    private String className;
    /**
     * Target type for Gson in onResponse and the source of className.
     */
    public Class<T> beanClass;
    protected OkHttpsLoadDialog loadingDialog;
    /**
     * Request description included in log lines; cleared after the first logged response.
     */
    private String mReqUrl;

    public BeanResponseCallback(Class<T> clz) {
        beanClass = clz;
    }

    @Override
    public boolean validateReponse(Response response, int id) {
        return super.validateReponse(response, id);
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws java.io.IOException {
        return super.parseNetworkResponse(response, id);
    }

    //集合Json数据解析
    private String getResponseType(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        // Only bodies with this exact XML declaration are rewritten. The text from one character
        // past the first occurrence of the simple class name, minus the last two characters, has
        // spaces turned into commas and is wrapped in braces. For class Foo, a body ending in <Foo
        // a=1 b=2/> becomes {a=1,b=2}.
        if (response.contains(ver_encoding)) {
            int first = response.indexOf(className);
            response = "{" + response.substring(first + className.length() + 1, response.length() - 2).replace(" ", ",") + "}";
        }
        return response;
    }

    /**
     * Keeps the text after the last dot, so com.a.Foo gives Foo; a name with no dot is returned as
     * is.
     */
    private String getclassName(String name) {
        if (name.contains(".")) {
            String[] names = name.split("\\.");
            if (names != null && names.length > 0) {
                if (!TextUtils.isEmpty(names[names.length - 1])) {
                    return names[names.length - 1];
                }
            }
        }
        return name;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Closes the spinner on failure and drops the reference, so a later callback on this
        // instance does not dismiss it again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        onError(e);
    }

    @Override
    public void onResponse(String response, int id) {
        // An empty body only closes the dialog; neither onSuccess nor onError is called.
        if (TextUtils.isEmpty(response)) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            return;
        }
        if (beanClass != null) {
            className = getclassName(beanClass.getName());
            String text = "reqUrl "+mReqUrl + " \n onResponse: " + className + "  = " + response;
            Log.i(TAG, text);
            // Only play-URL requests are stored, under log_get_play_url, and each one overwrites
            // the last.
            if (!TextUtils.isEmpty(mReqUrl) && mReqUrl.contains("play/get/playurl")){
                SharedPreferencesUtils.saveString(AppCommon.getInstance(),"log_get_play_url",text);
            }
            // Later responses on this instance log an empty URL unless setReqUrl is called again.
            mReqUrl="";
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (!TextUtils.isEmpty(response)) {
            T bean;
            try {
                // Both the rewrite and the Gson conversion sit in the try, so a malformed body
                // goes to onError instead of onSuccess.
                response = getResponseType(response);
                Gson gson = new Gson();
                bean = gson.fromJson(response, beanClass);
            } catch (Exception e) {
                onError(e);
                return;
            }
            onSuccess(bean);
        }
    }

    public abstract void onSuccess(T object);

    /**
     * The default only logs and fills className with the full class name when onResponse has not
     * set it; subclasses override it to react.
     */
    public void onError(Exception e) {
        if (beanClass != null) {
            Log.e(TAG, "reqUrl "+mReqUrl+" \n onError: " + beanClass.getName() + " = " + e.getMessage());
        }
        if (TextUtils.isEmpty(className) && beanClass != null) {
            className = beanClass.getName();
        }


    }

    public OkHttpsLoadDialog getLoadingDialog() {
        return loadingDialog;
    }

    public void setLoadingDialog(OkHttpsLoadDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    public void setReqUrl(String reqUrl) {
        this.mReqUrl = reqUrl;
    }
}
