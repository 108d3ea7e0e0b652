/*
 * Payment callback that adds a VTCPaymentData result to ICallback's status-and-message call.
 */
package com.dravibex.sdkpay2.function;

import com.dravibex.sdkpay2.model.response.VTCPaymentData;

public interface IPaymentCallback extends ICallback{
    void paymentCallback(VTCPaymentData responseModel);
}
