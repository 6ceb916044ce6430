/*
 * Request that names a single sect through its public field.
 */
package com.brivetor.lib_common.bean.req;

public class OperaSpecialRequest {

    public String sect;
}
