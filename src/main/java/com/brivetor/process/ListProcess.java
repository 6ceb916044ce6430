package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.list.ListRequest;
import com.dr.iptv.msg.req.tag.TagResListRequest;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;

/**
 * Wraps list requests. Both methods pass the caller's dialog flag straight through.
 */
@Deprecated
public class ListProcess {

    private Context context;
    private String TAG="ListProcess";
    /**
     * Replaced by every getResList call. getTagResList never touches it.
     */
    private ListRequest bean;

    public ListProcess(Context context){
        this.context=context;
    }

    /**
     * @param  code		专辑code
     * @param  userId	用户标识
     * @param  cur		查询页
     * @param  pageSize	页大小
     */
    public void getResList(String code, String userId, int cur, int pageSize, BeanResponseCallback callback, boolean showDialog) {
         bean = new ListRequest();
        bean.setProject(ConstantValue.project);
        bean.setNodeCode(ConstantValue.nodeCode);
        bean.setCode(code);
        bean.setCur(cur);
        bean.setPageSize(pageSize);
        bean.setUserId(userId);
        NetEntity.sendPostJson(context, ConstantArg.getInstant().menu_detail(""),"", bean, callback,showDialog);
    }

    /**
     * @param tagId 标签标识
     * @param cur 当前页码
     * @param pageSize 当前页面数量
     * @param userId 用户标识（未使用）
     * @param musicTypes 音乐类型名字
     * */
    public void getTagResList(String tagId,int cur,int pageSize, String userId,String[] musicTypes, BeanResponseCallback callback, boolean showDialog){
        TagResListRequest request=new TagResListRequest();
        request.setMusicType(musicTypes);
        request.setPageSize(pageSize);
        request.setCur(cur);
        // musicTypes is set without a null or length check.
        request.setTagId(tagId);

        NetEntity.sendPostJson(context, ConstantArg.getInstant().get_tag_list(""),"", request, callback,showDialog);
    }
}
