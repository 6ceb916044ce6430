/*
 * Empty class with no fields or methods.
 */
package com.dr.iptv.msg.vo;

public class UserProductVo {
}
