/*
 * Holds one string resource identifier, app_name, as a static constant.
 */
package com.mx.priridex;

public final class R$string {
    public static final int app_name = 0x7f100029;

    private R$string() {}
}
