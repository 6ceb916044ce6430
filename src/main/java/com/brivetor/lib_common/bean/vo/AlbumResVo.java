package com.brivetor.lib_common.bean.vo;

/**
 * Album resource (episode) as the lib_common screens and adapters hold it.
 */
public class AlbumResVo extends com.dr.iptv.msg.vo.AlbumResVo {
}
