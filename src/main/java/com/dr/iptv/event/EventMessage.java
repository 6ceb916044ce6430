/*
 * An empty base type; LoginEvent extends it to carry an action string.
 */
package com.dr.iptv.event;

public class EventMessage {
}
