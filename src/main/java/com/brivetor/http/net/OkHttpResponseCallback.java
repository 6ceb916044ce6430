/*
 * Turns a raw HTTP body into a typed bean for a subclass's onSuccess. onResponse logs the body,
 * dismisses any attached loading dialog, rewrites a body carrying an XML declaration into
 * brace-wrapped text, parses it with Gson into beanClass and calls onSuccess. Parse failures and
 * transport errors both end in onError(Exception). className is shared state: onResponse sets it
 * to the simple class name, and getResponseType then uses that name to find the element.
 */
package com.brivetor.http.net;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brivetor.http.dialog.OkHttpsLoadDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class OkHttpResponseCallback<T> extends BeanResponseCallback<T> {

    private String TAG = "OkHttpResponseCallback";

    public Class<T> beanClass;        //泛型转换class获取

    /**
     * Optional dialog that is dismissed and dropped on the first response or error, so later calls
     * skip it.
     */
    protected OkHttpsLoadDialog ld;

    private String className;
    /**
     * The body must contain this declaration exactly, quote style included, or the XML rewrite is
     * not applied.
     */
    private String ver_encoding = "<?xml version='1.0' encoding=\"UTF-8\"?>";

    public OkHttpResponseCallback(Class<T> beanClass){
        super(beanClass);
        this.beanClass = beanClass;
    }

    public void setLoadingDialog(OkHttpsLoadDialog ld){
        this.ld = ld;
    }

    public OkHttpsLoadDialog getLoadingDialog(){
        return this.ld;
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return super.parseNetworkResponse(response, id);
    }

    @Override
    public boolean validateReponse(Response response, int id) {
        return super.validateReponse(response, id);
    }

    @Override
    public void onError(Call call, Exception e,int id) {
        if (ld != null && ld.isShowing()){
            ld.dismiss();
            ld = null;
        }
        onError(e);
    }

    /**
     * Only logs, and records the full class name if none is set yet; subclasses override it to
     * react to failures.
     */
    public void onError(Exception e) {
        if(beanClass != null) {
            Log.e(TAG, "onError: " + beanClass.getName() + " = " + e.getMessage());
        }
        if(TextUtils.isEmpty(className) && beanClass != null){
            className = beanClass.getName();
        }
    }

    @Override
    public void onResponse(String response,int id) {
        // An empty body is passed to onError, which also dismisses the dialog.
        if(TextUtils.isEmpty(response)){
            onError(null, new IOException("Empty response body"), id);
            return;
        }
        if(beanClass != null) {
            className = getclassName(beanClass.getName());
            Log.i(TAG, "onResponse: " + className + "  = " + response);
        }
        if (ld != null && ld.isShowing()){
            ld.dismiss();
            ld = null;
        }
        if (!TextUtils.isEmpty(response)) {
            try {
                String result = getResponseType(response);
                T t = new Gson().fromJson(result, beanClass);
                onSuccess(t);
            } catch (Exception e) {
                onError(e);
            }
        }
    }

    private String getResponseType(String response){
        if(TextUtils.isEmpty(response)){
            return null;
        }
        String temp = response;
        if(response.contains(ver_encoding)){
            // Example with className Foo and a body of the declaration followed by <Foo a="1"
            // b="2"/>: the slice skips Foo and one more character, drops the last two characters
            // to give a="1" b="2", and the result is {a="1",b="2"}. Spaces inside values also turn
            // into commas.
            String sub_oldStr = response.substring(response.indexOf(className)+className.length()+1,response.length()-2);
            temp = "{"  + sub_oldStr.replace(" ",",") + "}";
        }
        return temp;
    }

    /**
     * Returns the text after the last dot, so com.x.Foo gives Foo; a string without a dot comes
     * back unchanged.
     */
    private String getclassName(String str){
        if(str.contains(".")){
            String[] sub = str.split("\\.");
            if(sub != null && sub.length > 0){
                if(!TextUtils.isEmpty(sub[sub.length-1])){
                    return sub[sub.length-1];
                }
            }
        }
        return str;
    }

    public abstract void onSuccess(T response);

}
