/*
 * Builds the signed top-up request: the app id is parsed to an int, MerchantSign is the MD5 of app
 * id + secret key + account name, and the saved user token goes in UserData, with no function
 * data.
 */
package com.dravibex.sdkpay2.model.request;

import com.dravibex.sdkpay2.SdkUtils;
import com.dravibex.sdkpay2.model.BaseRequest;

public class VTCRequestTopup extends BaseRequest {
    public VTCRequestTopup(String MerchantAppID, String MerchantAccountName, String AppSecretKey, String UserData){
        try {
            this.MerchantAppID = Integer.parseInt(MerchantAppID);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        this.MerchantAccountName = MerchantAccountName;
        this.MerchantSign = SdkUtils.md5(MerchantAppID + AppSecretKey + MerchantAccountName);
        this.UserData = UserData;
    }
}
