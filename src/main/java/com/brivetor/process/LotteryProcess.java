package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.act.LotteryRequest;
import com.dr.iptv.msg.req.act.TelAddRequest;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;

/**
 *
 * 抽奖操作
 */
@Deprecated
public class LotteryProcess {

    private Context context;

    public LotteryProcess(Context context){
        this.context=context;
    }

    /**
     * 添加电话号码
     * @param recId	用户领奖标识	String(50)	Char	Ｏ
     * @param tel	电话号码	String(50)	Char	Ｏ
     * */
    public void addTel(String recId,String tel, BeanResponseCallback callback){
        // Only recId and tel are set. Unlike lottery(), no project or user id is set.
        TelAddRequest request=new TelAddRequest();
        request.setRecId(recId);
        request.setTel(tel);
        NetEntity.sendPostJson(context, ConstantArg.getInstant().addTel(""),"",request,callback,false);
    }

    /**
     * 抽奖
     * @param  userId 用户标识	String(50)	Char	M
     * @param  actCode	活动标识	String(50)	Char	O
     * @param  orderStatus	订购状态
     * */
    public void  lottery(String userId,String actCode,int orderStatus, BeanResponseCallback callback){
        // Project always comes from ConstantValue.project, and orderStatus is forwarded as given.
        // Both methods fix the dialog argument to false.
        LotteryRequest request=new LotteryRequest();
        request.setUserId(userId);
        request.setActCode(actCode);
        request.setProject(ConstantValue.project);
        request.setOrderStatus(orderStatus);
        NetEntity.sendPostJson(context, ConstantArg.getInstant().lottery(""),"",request,callback,false);
    }
}
