package com.brivetor.lib_common.datasource;

import com.dr.iptv.msg.res.base.Response;
import com.brivetor.lib_common.bean.response.BesTVCheckOrderResponse;
import com.brivetor.lib_common.bean.response.CancelContinueResponse;
import com.brivetor.lib_common.bean.response.MemberOrderResponse;
import com.brivetor.lib_common.bean.response.ProductSalesInfoGetResponse;

import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;

public interface IUBPDataSource {

    //回收
    void cleanDataSource();

    /**
     * Cancels continuation for the given memberId, and the outcome comes back as a
     * CancelContinueResponse.
     */
    void cancelContinue(String memberId, DataCallback<CancelContinueResponse> callback);

    //BESTV 订单查询接口
    void getBestvPayStatus(String orderId, DataCallback<BesTVCheckOrderResponse> callback);

    //订购关系表信息查询
    void getMemberOrderRecord(String userId, DataCallback<MemberOrderResponse> callback);

    //注销
    void logout(DataCallback<Response> callback);

    /**
     * 修改用户绑定手机号
     * @param phone     用户新手机号(*),必填
     */
    void updateMemberPhone(String phone, DataCallback<Response> callback);

    /**
     * 权益包信息接口
     */
    void getProductSalesInfo(DataCallback<ProductSalesInfoGetResponse> callback);



    /**
     * Takes no callback, so the caller gets neither a result nor an error from this notification.
     */
    void orderStateNotify(String orderId);
}
