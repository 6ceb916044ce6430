package com.brivetor.process;

import android.content.Context;

import com.dr.iptv.msg.req.auth.ProductAuthRequest;
import com.dr.iptv.msg.req.order.ProductCancleRequest;
import com.dr.iptv.msg.req.order.ProductOrderRequest;
import com.dr.iptv.msg.req.user.info.UserInfoGetRequest;
import com.dr.iptv.msg.req.user.info.UserInfoSynRequest;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.OkhttpsArg;

/**
 *
 * 用户信息操作
 */
@Deprecated
public class UserInfoProcess {
    private String TAG="UserInfoProcess";
    /**
     * Passed to every request. Every method here fixes the dialog argument to false.
     */
    private Context mContext;

    public UserInfoProcess(Context mContext){
        this.mContext=mContext;
    }

    /**
     * 获取用户信息
     * @param  userId	用户标识
     */
    public void getUserInfo(String userId, BeanResponseCallback callback) {
        // The URL is an OkhttpsArg constant rather than a ConstantArg lookup. productAuth,
        // cancleProduct and orderProduct do the same.
        UserInfoGetRequest request=new UserInfoGetRequest();
        request.setUserId(userId);
        NetEntity.sendPostJson(mContext, OkhttpsArg.getUserInfo,"",request,callback,false);
    }

    /**
     * 同步用户信息，平台型号、分辨率和中间件版本取自 ConstantValue
     * @param userId 用户标识
     * @param macAddr MAC 地址
     * @param stbType 终端类型
     * @param region 所属区域
     * */
    public void synUserInfo(String userId,String macAddr,String stbType,String region,BeanResponseCallback callback){
        // Platform, resolution and middleware version are read from ConstantValue at call time, so
        // whatever is set there before the call is what gets sent. stbType and region come from
        // the caller, whereas loginInit reads them from ConstantValue.
        int platform= ConstantValue.platform;
        int resolution=ConstantValue.resolution;
        String midwareVersion=ConstantValue.midwareVersion;

        UserInfoSynRequest request=new UserInfoSynRequest();
        request.setUserId(userId);
        request.setMacAddr(macAddr);
        request.setMidwareVersion(midwareVersion);
        request.setRegion(region);
        request.setStbType(stbType);
        request.setResolution(resolution);
        request.setPlatform(platform);
        NetEntity.sendPostJson(mContext, ConstantArg.getInstant().synUserInfo(""),"",request,callback,false);

    }

    /**
     * 获取用户授权信息
     * @param  userId	用户标识
     * @param  productCode	产品标识
     *
     */
    public void productAuth(String userId,String productCode,BeanResponseCallback callback){
        // Only user id and product code are set, with no project attached.
        ProductAuthRequest request=new ProductAuthRequest();
        request.setUserId(userId);
        request.setProductCode(productCode);
        NetEntity.sendPostJson(mContext, OkhttpsArg.productAuth,"",request,callback,false);
    }

    /**
     *
     * 产品退订
     * @param  userId	用户标识	String(50)
     * @param  productCode	唯一标识码	String(50)
     * @param  sourceType	来源类型	int(4)
     * */
    public void cancleProduct(String userId,String productCode,int sourceType, BeanResponseCallback callback){
        // sourceType is forwarded as given. The doc gives it as int(4), but nothing here checks
        // the range.
        ProductCancleRequest request=new ProductCancleRequest();
        request.setUserId(userId);
        request.setProductCode(productCode);
        request.setSourceType(sourceType);
        NetEntity.sendPostJson(mContext, OkhttpsArg.cancleProduct,"",request,callback,false);
    }

    /**
     * 产品订购
     * @param  userId	用户标识	String(50)
     * @param  productCode	唯一标识码	String(50)
     * @param  resCode	媒资标识	String(50)
     * @param  sourceType	来源类型	Int(4)
     *
     * */
    public void orderProduct(String userId,String productCode,String resCode,int sourceType, BeanResponseCallback callback){
        // The same fields as cancleProduct plus resCode.
        ProductOrderRequest request=new ProductOrderRequest();
        request.setUserId(userId);
        request.setSourceType(sourceType);
        request.setResCode(resCode);
        request.setProductCode(productCode);
        NetEntity.sendPostJson(mContext, OkhttpsArg.orderProduct,"",request,callback,false);
    }
}
