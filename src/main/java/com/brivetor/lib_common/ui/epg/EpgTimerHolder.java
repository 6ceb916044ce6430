/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.brivetor.lib_common.ui.epg;

public final class EpgTimerHolder {}
