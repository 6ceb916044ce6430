package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.act.LotteryInfoGetRequest;
import com.dr.iptv.msg.req.act.TimesUpdateRequest;
import com.dr.iptv.msg.req.act.WinInfoGetRequest;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;

/**
 *
 * 活动相关处理
 */
@Deprecated
public class ActivityProcess {

    /**
     * Used by all three requests below as the first argument of the context-taking sendPostJson
     * overload.
     */
    private Context context;

    public ActivityProcess(Context context){
        this.context=context;
    }

    /**
     * 获取抽奖活动信息
     * @param  userId	用户标识
     * @param  actCode	活动编号
     * @param  orderStatus	订购状态
     * */
    public void getLotteryInfo(String userId,String actCode,int orderStatus, BeanResponseCallback callback){
        // Project always comes from ConstantValue.project rather than the caller, so every
        // activity call reports the same product.
        LotteryInfoGetRequest request=new LotteryInfoGetRequest();
        request.setUserId(userId);
        request.setActCode(actCode);
        request.setProject(ConstantValue.project);
        request.setOrderStatus(orderStatus);
        // The URL comes from ConstantArg.getInstant(). The dialog argument, which other classes
        // take from their callers, is fixed to false in all three methods.
        NetEntity.sendPostJson(context, ConstantArg.getInstant().getLotteryInfo(""),"",request,callback,false);
    }

    /**
     * 获取中奖人员信息
     * */
    public void getWinInfo(String userId,String actCode,BeanResponseCallback callback){
        WinInfoGetRequest request=new WinInfoGetRequest();
        request.setUserId(userId);
        request.setActCode(actCode);
        request.setProject(ConstantValue.project);
        NetEntity.sendPostJson(context, ConstantArg.getInstant().getWinInfo(""),"",request,callback,false);
    }

    /**
     * 更新抽奖次数
     * @param  userId	用户标识	String(50)	Char	Ｏ
     * @param  actCode	活动标识	String(50)	Char	O
     * */
    public void updateTimes(String userId,String actCode, BeanResponseCallback callback){
        TimesUpdateRequest request=new TimesUpdateRequest();
        request.setUserId(userId);
        request.setActCode(actCode);
        request.setProject(ConstantValue.project);
        NetEntity.sendPostJson(context, ConstantArg.getInstant().updateTimes(""),"",request,callback,false);
    }
}
