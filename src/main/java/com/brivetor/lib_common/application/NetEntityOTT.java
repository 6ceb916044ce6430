/*
 * Sends a string body by POST through OkHttpUtils with md5, sign and project query parameters,
 * using helpers inherited from NetEntity.
 */
package com.brivetor.lib_common.application;

import com.prisazo.core.utils.CoreManager;
import com.dr.iptv.msg.res.base.Response;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.process.constant.ConstantValue;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.MediaType;

class NetEntityOTT extends NetEntity {

       public static void sendFinishPost(String postUrl, Object sendObj,
                                         BeanResponseCallback<Response> stringCallback) {
              // A null sendObj leaves the body as an empty string.
              String sendData = "";
              // Computed once per call, before the body is built.
              String md5 = safeVerificationMd5();
              if (sendObj != null) {
                     // A String is sent unchanged; any other object is turned into text by
                     // getSendData.
                     sendData = (sendObj instanceof String) ? (String) sendObj
                             : getSendData(sendObj);
              }
              if (stringCallback == null) {
                     // A null callback is replaced by the default one from getStringCallback,
                     // unchecked cast to the Response type.
                     stringCallback = (BeanResponseCallback<Response>) getStringCallback(null);
              }
              // The media type comes from the inherited mediaType field, and the request timeout
              // is set to 500 before it runs.
              OkHttpUtils.postString()
                      .url(postUrl)
                      .addParam("md5", md5)
                      .addParam("sign", CoreManager.generateEncryptedString())
                      .addParam("project", ConstantValue.project)
                      .mediaType(MediaType.parse(mediaType))
                      .content(sendData)
                      .build().timeout(500).execute(stringCallback);
       }
}
