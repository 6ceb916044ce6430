/*
 * Request class with no fields, so an instance carries no parameters.
 */
package com.brivetor.lib_common.bean.req;

public class ProvinceRequest {

}
