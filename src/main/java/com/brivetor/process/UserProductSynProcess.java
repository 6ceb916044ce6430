/*
 * Sends product sync and authorisation requests for a user as JSON posts. productAuthVas and
 * userProductOderSyn use the sendPostJson overload that takes no Context or dialog flag.
 * userProductSyn and userProductAuthSyn pass the stored Context with the dialog flag set to false.
 * The order sync turns the caller's status flag into a result code and fills project and entry id
 * from ConstantValue before posting.
 */
package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.auth.VasAuthRequest;
import com.dr.iptv.msg.req.userpro.UserProductAuthSynRequest;
import com.dr.iptv.msg.req.userpro.UserProductOrderSynRequest;
import com.dr.iptv.msg.req.userpro.UserProductSynRequest;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.OkhttpsArg;

/**
 *
 * 用户授权同步过程
 */

@Deprecated
public class UserProductSynProcess {

    private String TAG = "UserProductSynProcess";

    /**
     * Used only by userProductSyn and userProductAuthSyn, and set once by the constructor.
     */
    private Context context;

    public UserProductSynProcess(Context context) {
        this.context = context;
    }


    /**
     * 增值产品鉴权
     * @param  userId 用户标识
     * @param  productCode 产品编码
     * @param  resCode 媒资编码
     * */
    public void productAuthVas(String userId, String productCode, String resCode, BeanResponseCallback callback){
        VasAuthRequest request=new VasAuthRequest();
        request.setUserId(userId);
        request.setProductCode(productCode);
        request.setResCode(resCode);
        // The URL is the static OkhttpsArg.productAuthVas field, and no Context or dialog flag is
        // involved.
        NetEntity.sendPostJson(OkhttpsArg.productAuthVas,request,callback);
    }

    /**
     *
     * 用户订购信息同步
     * @param  userId	用户标识
     * @param  ttpProCode	产品标识
     * @param  orderProCode	产品编号
     * @param  retDesc	结果描述
     * @param  flag	状态值 ,1成功
     * @param  type	操作类型
     * @param  payType	计费类型
     */
    public void userProductOderSyn(String userId, String ttpProCode, String orderProCode,
                                   String retDesc, int flag, int type, int payType, BeanResponseCallback callback) {
        // A flag of 1 maps to a result of 0, and any other value maps to -1. For example, flag=1
        // gives 0, and flag=0 or flag=2 gives -1. The initial 0 is always overwritten by one of
        // the branches.
        int result=0;
        if(flag==1)
            result=0;
        else {
            result=-1;
        }
        UserProductOrderSynRequest request=new UserProductOrderSynRequest();
        request.setUserId(userId);
        request.setOrderProCode(orderProCode);
        request.setTtpProCode(ttpProCode);
        // Project and entry id are read from ConstantValue at call time, so they must be set
        // before this runs.
        request.setProject(ConstantValue.project);
        request.setEntryId(ConstantValue.entryId);
        request.setResult(result);
        request.setRetDesc(retDesc);
        request.setPayType(payType);
        // The caller's type argument is sent as the operation type.
        request.setOptType(type);
        NetEntity.sendPostJson(ConstantArg.getInstant().userProductOderSyn(""), request,callback);
    }

    /**
     *
     * 用户账号信息同步
     * @param  userId	用户标识
     *
     */
    public void userProductSyn(String userId,BeanResponseCallback callback){
        UserProductSynRequest request=new UserProductSynRequest();
        request.setUserId(userId);
        NetEntity.sendPostJson(context, ConstantArg.getInstant().userProductSyn(""), "", request,callback,false);
    }

    /**
     * 用户批量计费同步
     * @param  userId	用户的ID或令牌
     * @param  tpProCode	第三方平台产品编号
     * @param  orderStatus	订购状态
     * */
    public void userProductAuthSyn(String userId, String[] tpProCode, int orderStatus, BeanResponseCallback callback){
        UserProductAuthSynRequest request=new UserProductAuthSynRequest();
        request.setUserId(userId);
        // The array is set exactly as given, with no null or length check.
        request.setTpProCode(tpProCode);
        request.setOrderStatus(orderStatus);
        NetEntity.sendPostJson(context,ConstantArg.getInstant().userProductAuthSyn(""),"",request,callback,false);
    }

}
