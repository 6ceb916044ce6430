/*
 * Reply holding a list of ApkVersionVo entries. The getter returns the stored list itself, which
 * is null until filled.
 */
package com.dr.iptv.msg.res.apk;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.ApkVersionVo;
import java.util.List;

public class ApkVersionResponse extends Response {

    private List<ApkVersionVo> listApkversion;

    public List<ApkVersionVo> getListApkversion() {
        return listApkversion;
    }
}
