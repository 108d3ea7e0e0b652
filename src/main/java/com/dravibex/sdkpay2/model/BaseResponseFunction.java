package com.dravibex.sdkpay2.model;

/**
 * Read-only like BaseResponse. ResponseCode stays 0 and the strings stay null until filled from
 * outside.
 */
public class BaseResponseFunction {
    /**
     * Mã kết quả của hàm
     */
    private int ResponseCode;
    /**
     * Thông tin kết quả trả về
     */
    private String Description;
    /**
     * Dữ liệu liên kết trả về
     */
    private String AssociationResponse;

    private String Extend;

    public String getAssociationResponse() {
        return AssociationResponse;
    }


    public String getDescription() {
        return Description;
    }

    public String getExtend() {
        return Extend;
    }

    public int getResponseCode() {
        return ResponseCode;
    }
}
