package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.page.ElementRequest;
import com.dr.iptv.msg.req.page.PageRequest;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.process.constant.ConstantArg;

/**
 *
 * page 页面处理
 */
@Deprecated
public class PageProcess {

    private String TAG = "PageProcess";
    private Context mContext;

    /**
     * Context for both requests. Both methods forward the caller's dialog flag.
     */
    public PageProcess(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * @param code 内容编号
     * */
    public void get(String code, BeanResponseCallback callback, boolean showDialog){
        PageRequest request=new PageRequest();
        request.setCode(code);
        NetEntity.sendPostJson(mContext, ConstantArg.getInstant().page_get(""),"",request,callback,showDialog);
    }
    /**
     * @param code 内容编号
     * @param partType 区域类型  FREE:自由区域 CYCLE:循环区域TAB:标签区域 LIST:列表区域 SINGLE:单个媒体区域
     * @param cur 查询页
     * @param pageSize 页面大小
     * */
    public void getElementList(String code, String partType,int cur,int pageSize, BeanResponseCallback callback, boolean showDialog){
        // partType is sent as given. The doc lists FREE, CYCLE, TAB, LIST and SINGLE, but nothing
        // here checks the value. Besides it, only code and paging are set.
        ElementRequest request=new ElementRequest();
        request.setCode(code);
        request.setCur(cur);
        request.setPageSize(pageSize);
        request.setPartType(partType);

        NetEntity.sendPostJson(mContext, ConstantArg.getInstant().element_get(""),"",request,callback,showDialog);
    }

}
