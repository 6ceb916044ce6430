/*
 * Holds one compile-time boolean switch, isDialogPlayPay, which is false; code that reads it is
 * compiled against that value.
 */
package com.brivetor.library_player;

public class ConstantTest {
	public static final boolean isDialogPlayPay = false;
	public ConstantTest() {
	}
}
