/*
 * An empty final class with no fields or methods.
 */
package com.brivetor.lib_common.ui.collect;

public final class CollectStub {}
