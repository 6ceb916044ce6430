package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.search.ResListRequest;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;

/**
 * A single search request whose nodeCode and project come from ConstantValue.
 */
@Deprecated
public class SearchProcess {

    private String TAG="SearchProcess";
    private Context context;

    public SearchProcess(Context context){
        this.context=context;

    }
    /**
     * 搜索列表
     * @param  letter	关键字
     * @param  resType	类型
     * @param  userId	用户ID
     * @param  cur	当前页码
     * @param  pageSize	页大小
     *
     */
    public void getResList(String letter, int resType, String userId, int cur, int pageSize, BeanResponseCallback callback,boolean showDialog) {
        // letter, paging and the dialog flag are forwarded unchanged. Nothing here checks for an
        // empty keyword.
        ResListRequest request=new ResListRequest();
        request.setNodeCode(ConstantValue.nodeCode);
        request.setProject(ConstantValue.project);
        request.setLetter(letter);
        request.setResType(resType);
        request.setCur(cur);
        request.setPageSize(pageSize);
        request.setUserId(userId);
        NetEntity.sendPostJson(context, ConstantArg.getInstant().search_reslist(""),"",request,callback,showDialog);
    }
}
