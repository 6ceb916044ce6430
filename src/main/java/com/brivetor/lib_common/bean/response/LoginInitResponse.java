/*
 * Holds the login-initialisation response: the user, an order status integer, ProStatus values
 * keyed by string, and UserProductVo values keyed by string. It only offers getters and setters,
 * with no logic.
 */
package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.UserProductVo;
import com.dr.iptv.msg.vo.UserVo;
import com.brivetor.lib_common.bean.vo.ProStatus;

import java.util.HashMap;
import java.util.Map;

public class LoginInitResponse extends Response {
    /**
     * Starts as null until setStatusMap is called.
     */
    private Map<String,ProStatus> statusMap;
    private UserVo userVo;
    private int orderStatus;

    /**
     * Starts as an empty HashMap, so the getter returns a non-null map unless a setter stores
     * null.
     */
    private Map<String ,UserProductVo> userProMap = new HashMap<String, UserProductVo>();


    public Map<String, ProStatus> getStatusMap() {
        return statusMap;
    }

    public void setStatusMap(Map<String, ProStatus> statusMap) {
        this.statusMap = statusMap;
    }

    public UserVo getUserVo() {
        return userVo;
    }

    public void setUserVo(UserVo userVo) {
        this.userVo = userVo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Map<String, UserProductVo> getUserProMap() {
        return userProMap;
    }

    public void setUserProMap(Map<String, UserProductVo> userProMap) {
        this.userProMap = userProMap;
    }
}
