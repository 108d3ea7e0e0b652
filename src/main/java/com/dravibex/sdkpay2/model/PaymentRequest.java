/*
 * Mutable holder for a payment order's fields: website ID, amount, receiver, order code, currency,
 * and buyer and display options. It has setters and no getters, and every field not set keeps
 * Java's default of null or zero.
 */
package com.dravibex.sdkpay2.model;

public class PaymentRequest {
    private String signature; //Chữ ký
    private int website_id; //ID website
    private double amount; //Số tiền
    private String receiver_account; //Tên merchantAccount
    private String ordercode; //Mã đơn hàng
    private String currency; //VND

    private String transType;
    private String lang;
    private String urlReturn;
    private String payType;
    private String email;
    private String phone;
    private String address;
    private String address_city;
    private String surname;
    private String forename;
    private String description;
    private String merchantType;
    /**
     * Starts at 0 here, while VTCAppInfoModel's quality starts at 1. Likewise, lang and
     * merchantType start null here but "en" and "APP" there.
     */
    private int quality;
    private String focus;
    private int buttonType;
    /**
     * Capitalized, unlike the other fields. setPaymentType assigns it without this. because the
     * parameter's name differs in case.
     */
    private int PaymentType;

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Setters use camelCase names, while several fields are snake_case (address_city,
     * receiver_account, ordercode, website_id), so each setter maps one form to the other.
     */
    public void setAddressCity(String address_city) {
        this.address_city = address_city;
    }

    /**
     * Stored as a double with no rounding or range check, so fractional or negative amounts are
     * kept as given.
     */
    public void setAmount(double amount) {
        this.amount = amount;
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

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public void setOrderCode(String ordercode) {
        this.ordercode = ordercode;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPaymentType(int paymentType) {
        PaymentType = paymentType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setReceiverAccount(String receiver_account) {
        this.receiver_account = receiver_account;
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

    /**
     * Takes an int, matching VTCAppInfoModel.getWebsiteID rather than its string merchantAppID.
     */
    public void setWebsiteID(int website_id) {
        this.website_id = website_id;
    }
}
