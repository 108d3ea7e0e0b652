/*
 * Builds the signed payment request. It uses the same app id parsing and MD5 sign as the login
 * request, and adds the user token in UserData and the order details as a JSON string in
 * FunctionRequestData.
 */
package com.dravibex.sdkpay2.model.request;

import com.google.gson.Gson;
import com.dravibex.sdkpay2.SdkUtils;
import com.dravibex.sdkpay2.model.BaseRequest;
import com.dravibex.sdkpay2.model.PaymentRequest;

public class VTCRequestPayment extends BaseRequest {
    private String FunctionRequestData;
    public VTCRequestPayment(String MerchantAppID, String MerchantAccountName, String AppSecretKey, String UserData){
        try {
            this.MerchantAppID = Integer.parseInt(MerchantAppID);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        this.MerchantAccountName = MerchantAccountName;
        this.MerchantSign = SdkUtils.md5(MerchantAppID + AppSecretKey + MerchantAccountName);
        this.UserData = UserData;
    }
    /**
     * Turns the whole PaymentRequest into JSON text, so the outer request later nests it as a
     * string field and not as an object; call this before the request itself is serialized.
     */
    public void setFunctionRequestData(PaymentRequest paymentRequest){
        Gson gson = new Gson();
        FunctionRequestData = gson.toJson(paymentRequest);
    }
}
