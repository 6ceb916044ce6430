package com.prisazo.core.utils;

/**
 * Empty placeholder class.
 */
public final class EmptyUtilityHolderE {
}
