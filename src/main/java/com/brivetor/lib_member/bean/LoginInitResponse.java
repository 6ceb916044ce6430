package com.brivetor.lib_member.bean;

import com.dr.iptv.msg.res.base.Response;

import java.util.Map;

/**
 * Answer of UBP user/login/init: the user and the member state per project.
 */
public class LoginInitResponse extends Response {
    public UserVo userVo;
    public Map<String, ProStatus> statusMap;
}
