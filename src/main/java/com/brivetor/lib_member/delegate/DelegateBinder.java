/*
 * Holds one static entry point that takes an IMemberDelegate and returns nothing.
 */
package com.brivetor.lib_member.delegate;

/**
 * DELEGATE绑定器
 */
public final class DelegateBinder {

    public static void bindDelegate(final IMemberDelegate delegate) {
    }
}
