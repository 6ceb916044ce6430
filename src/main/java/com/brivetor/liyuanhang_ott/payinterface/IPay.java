/*
 * Contract with two calls: create a QR code, then query the payment status.
 */
package com.brivetor.liyuanhang_ott.payinterface;

public interface IPay {
  void createQrCode();

  void queryPayStatus();
}
