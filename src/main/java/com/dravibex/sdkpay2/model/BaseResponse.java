package com.dravibex.sdkpay2.model;

/**
 * Getters only, with no setters or constructor. Fields stay 0 or null unless set by reflection.
 */
public class BaseResponse {

    /**
     * Mã kết quả của hàm
     */
    private int ResponseCode;

    /**
     * Tên hàm
     */
    private String FunctionName;

    /**
     * Dữ liệu khi trong kết quả trả về
     */
    private String FunctionResponseData;

    /**
     * Thông tin kết quả trả về
     */
    private String Description;

    private String UserData;

    public String getDescription() {
        return Description;
    }

    public String getFunctionName() {
        return FunctionName;
    }

    public String getFunctionResponseData() {
        return FunctionResponseData;
    }

    public int getResponseCode() {
        return ResponseCode;
    }

    public String getUserData() {
        return UserData;
    }
}
