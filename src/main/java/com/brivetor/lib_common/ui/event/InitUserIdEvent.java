/*
 * Declares no fields or methods, so only its type tells it apart from other events.
 */
package com.brivetor.lib_common.ui.event;

public class InitUserIdEvent {
}
