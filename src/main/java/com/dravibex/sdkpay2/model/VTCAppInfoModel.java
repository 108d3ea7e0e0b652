/*
 * Parcelable bundle of merchant credentials, optional payment order details and an environment
 * URL. VTCPaySDK reads getEnvironment and passes the whole object to VTCPayActivity as an extra or
 * to the SDK fragments. The public constructor takes the three identity strings and derives
 * websiteID from merchantAppID; everything else is set through setters. writeToParcel and the
 * Parcel constructor must list the same fields in the same order and types, because Parcel values
 * are read back by position with no keys.
 */
package com.dravibex.sdkpay2.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cần khai báo đối tượng với 3 tên key dưới đây để nhận được chuỗi mới
 */
public class VTCAppInfoModel implements Parcelable {

    /**
     * BẮT BUỘC
     * Merchant App ID
     */
    private String merchantAppID;

    /**
     * BẮT BUỘC
     * Merchant Account name
     */
    private String merchantAccountName;
    /**
     * BẮT BUỘC
     * Mã App Secret Key
     */
    private String appSecretKey;

    /** Chỉ khai báo khi sử dụng cho phần thanh toán */
    private double amount; //Số tiền
    private String receiverAccount; //Tên merchantAccount
    private String orderCode; //Mã đơn hàng
    private String currency; //VND
    private String transType;
    /**
     * These defaults hold for objects from the public constructor. The Parcel constructor
     * overwrites them with what was written, so a lang written as null arrives as null.
     */
    private String lang = "en";
    private String urlReturn;
    private String payType;
    private String email;
    private String phone;
    private String address;
    private String addressCity;
    private String surname;
    private String forename;
    private String description;
    private String merchantType = "APP";
    private int quality = 1;
    private String focus;
    private int buttonType;
    private int paymentType;
    // END





    private String url;
    /**
     * The int form of the merchant app ID. It is 0 when the constructor could not parse the ID,
     * and setWebsiteID overrides it directly.
     */
    private int websiteID;

    /**
     * Returns url. VTCPaySDK treats null or empty as a request for LIVE_URL.
     */
    public String getEnvironment() {
        return url;
    }

    public void setEnvironment(String url) {
        this.url = url;
    }

    public VTCAppInfoModel(String merchantAppID, String merchantAccountName, String appSecretKey) {
        this.merchantAppID = merchantAppID;
        this.merchantAccountName = merchantAccountName;
        this.appSecretKey = appSecretKey;
        try {
            // For example, "10055" gives 10055. A value of "abc", a null ID, or one beyond int
            // range such as "3000000000" throws NumberFormatException.
            websiteID = Integer.parseInt(merchantAppID);
        } catch (NumberFormatException e) {
            // The failure is only printed, so construction still succeeds with websiteID left at
            // 0.
            e.printStackTrace();
        }


    }

    /**
     * Each read must match the type and position of the same field in writeToParcel; a mismatch
     * shifts every later field.
     */
    protected VTCAppInfoModel(Parcel in) {
        merchantAppID = in.readString();
        merchantAccountName = in.readString();
        appSecretKey = in.readString();
        // Read from the parcel rather than re-parsed from merchantAppID, so a value set with
        // setWebsiteID survives the round trip.
        websiteID = in.readInt();
        amount = in.readDouble();
        receiverAccount = in.readString();
        orderCode = in.readString();
        currency = in.readString();
        transType = in.readString();
        lang = in.readString();
        urlReturn = in.readString();
        payType = in.readString();
        email = in.readString();
        phone = in.readString();
        address = in.readString();
        addressCity = in.readString();
        surname = in.readString();
        forename = in.readString();
        description = in.readString();
        merchantType = in.readString();
        quality = in.readInt();
        focus = in.readString();
        buttonType = in.readInt();
        paymentType = in.readInt();
        // url comes last on both sides. A new field appended after it in both methods leaves the
        // earlier positions unchanged.
        url = in.readString();
    }

    /**
     * Parcelable requires this so that extras such as KEY_DATA can be rebuilt through the Parcel
     * constructor.
     */
    public static final Creator<VTCAppInfoModel> CREATOR = new Creator<VTCAppInfoModel>() {
        @Override
        public VTCAppInfoModel createFromParcel(Parcel in) {
            return new VTCAppInfoModel(in);
        }

        @Override
        public VTCAppInfoModel[] newArray(int size) {
            return new VTCAppInfoModel[size];
        }
    };

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public double getAmount() {
        return amount;
    }

    public String getAppSecretKey() {
        return appSecretKey;
    }

    public int getButtonType() {
        return buttonType;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getFocus() {
        return focus;
    }

    public String getForename() {
        return forename;
    }

    public String getLang() {
        return lang;
    }

    public String getMerchantAccountName() {
        return merchantAccountName;
    }

    public String getMerchantAppID() {
        return merchantAppID;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getPayType() {
        return payType;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public String getPhone() {
        return phone;
    }

    public int getQuality() {
        return quality;
    }

    public String getReceiverAccount() {
        return receiverAccount;
    }

    public String getSurname() {
        return surname;
    }

    public String getTransType() {
        return transType;
    }

    public String getUrlReturn() {
        return urlReturn;
    }

    public int getWebsiteID() {
        return websiteID;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAppSecretKey(String appSecretKey) {
        this.appSecretKey = appSecretKey;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public void setForename(String forename) {
        this.forename = forename;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMerchantAccountName(String merchantAccountName) {
        this.merchantAccountName = merchantAccountName;
    }

    /**
     * Changes only the string ID; websiteID is not re-derived, so call setWebsiteID as well to
     * keep the two in step.
     */
    public void setMerchantAppID(String merchantAppID) {
        this.merchantAppID = merchantAppID;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setReceiverAccount(String receiverAccount) {
        this.receiverAccount = receiverAccount;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setUrlReturn(String urlReturn) {
        this.urlReturn = urlReturn;
    }

    public void setWebsiteID(int websiteID) {
        this.websiteID = websiteID;
    }

    /**
     * Writes in exactly the order the Parcel constructor reads. writeString accepts null, so
     * string fields that were never set round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantAppID);
        dest.writeString(merchantAccountName);
        dest.writeString(appSecretKey);
        dest.writeInt(websiteID);
        dest.writeDouble(amount);
        dest.writeString(receiverAccount);
        dest.writeString(orderCode);
        dest.writeString(currency);
        dest.writeString(transType);
        dest.writeString(lang);
        dest.writeString(urlReturn);
        dest.writeString(payType);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(addressCity);
        dest.writeString(surname);
        dest.writeString(forename);
        dest.writeString(description);
        dest.writeString(merchantType);
        dest.writeInt(quality);
        dest.writeString(focus);
        dest.writeInt(buttonType);
        dest.writeInt(paymentType);
        dest.writeString(url);
    }
}
