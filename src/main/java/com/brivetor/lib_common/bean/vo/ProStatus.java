/*
 * Empty class with no fields or methods; its instances carry only their type.
 */
package com.brivetor.lib_common.bean.vo;

public class ProStatus {
}
