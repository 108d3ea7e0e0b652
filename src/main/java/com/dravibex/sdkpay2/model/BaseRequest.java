/*
 * Carries the merchant app ID, account name, user data and signature. It has setters only, so the
 * values are readable only as protected fields from subclasses or from this package.
 */
package com.dravibex.sdkpay2.model;

public class BaseRequest {

    protected int MerchantAppID;
    protected String MerchantAccountName;
    protected String UserData;

    public void setMerchantSign(String merchantSign) {
        MerchantSign = merchantSign;
    }

    protected String MerchantSign;

    public void setMerchantAppID(int merchantAppID) {
        MerchantAppID = merchantAppID;
    }

    public void setMerchantAccountName(String merchantAccountName) {
        MerchantAccountName = merchantAccountName;
    }

    public void setUserData(String userData) {
        UserData = userData;
    }

}
