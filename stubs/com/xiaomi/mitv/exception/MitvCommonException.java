// Stand-in for the Xiaomi TV pay SDK (vendor code, not served): only the members PayWithXiaomi uses.
// There is no Xiaomi pay service here, so no order is ever created (the pay flow ends unpaid).
package com.xiaomi.mitv.exception;

public class MitvCommonException extends Exception {
    public MitvCommonException(String message) {
        super(message);
    }
}
