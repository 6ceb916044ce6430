// Stand-in for the Xiaomi TV pay SDK (vendor code, not served): only the members PayWithXiaomi uses.
// There is no Xiaomi pay service here, so no order is ever created (the pay flow ends unpaid).
package com.xiaomi.mitv.client;

import com.xiaomi.mitv.entity.OrderInfoParam;
import com.xiaomi.mitv.exception.MitvCommonException;

public class MitvClient {
    /** Would ask the vendor's cashier for a price-tag short key; there is none here. */
    public static String createShortkey(OrderInfoParam param, int width, int height, boolean test) throws MitvCommonException {
        throw new MitvCommonException("no Xiaomi pay service: order " + (param == null ? null : param.getCustomerOrderId()) + " not created");
    }
}
