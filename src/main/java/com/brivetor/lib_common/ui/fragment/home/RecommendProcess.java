/*
 * Sends recommendation and similar-item requests to paths under the Host_rop host. Each method
 * fills a request object, logs it as JSON with Gson and posts it, passing the caller's callback
 * through. The methods keep no state between calls and share only the log TAG, so their order does
 * not matter.
 */
package com.brivetor.lib_common.ui.fragment.home;

import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.bean.req.RecommendRequest;
import com.brivetor.lib_common.bean.req.SimilarRequest;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.LogUtils;

/***
 *
 * 公用的推荐方法
 *
 */
public class RecommendProcess {

    private static final String TAG = "RecommendProcess";

    /**
     * 根据业务、用户推荐专辑
     *
     * @param project
     * @param userId
     * @param process
     */
    public void recommendAlbum(String project, String userId, BeanResponseCallback process) {
        // Asks for 10 albums for the given project and user; count is sent as a string and item
        // comes from ConstantCommon.projectItem.
        RecommendRequest req = new RecommendRequest();
        req.project = project;
        req.userId = userId;
        req.count = "10";
        req.setItem(ConstantCommon.projectItem);
        // This JSON string is used only for the log line; the request object itself is what gets
        // posted.
        String json = new Gson().toJson(req);
        LogUtils.i(TAG, "recommendRes: " + json);
        // No context is passed, and the last flag is true here, unlike in the other two requests.
        NetEntity.sendPostJson(null, Okhttps_host.Host_rop + "recommand/album", "", req, process, true);
    }

    /**
     * 根据业务、用户推荐
     *
     * @param project
     * @param userId
     * @param cur
     * @param pageSize
     * @param process
     */
    public void recommendRes(String project, String userId, int cur, int pageSize, BeanResponseCallback process) {

        // The caller sets paging through cur and pageSize; unlike recommendAlbum, no count or item
        // is set.
        RecommendRequest req = new RecommendRequest();
        req.cur = cur;
        req.pageSize = pageSize;
        req.project = project;
        req.userId = userId;
        String json = new Gson().toJson(req);
        LogUtils.i(TAG, "recommendRes: " + json);
        NetEntity.sendPostJson(null, Okhttps_host.Host_rop + "recommand/res", "", req, process, false);
    }

    /**
     * 根据业务、资产推荐相似资产
     *
     * @param project
     * @param resCode
     * @param cur
     * @param pageSize
     * @param process
     */
    public void similarRes(String project, String resCode, int cur, int pageSize, BeanResponseCallback process) {
        // Uses a separate request type keyed by resCode instead of userId, and is posted to the
        // similar/res path.
        SimilarRequest req = new SimilarRequest();
        req.cur = cur;
        req.pageSize = pageSize;
        req.project = project;
        req.resCode = resCode;

        String json = new Gson().toJson(req);
        LogUtils.i(TAG, "similarRes: " + json);
        NetEntity.sendPostJson(null, Okhttps_host.Host_rop + "similar/res", "", req, process, false);
    }
}
