/*
 * Holds a payment response read straight from the result JSON. Gson fills the top-level Amount,
 * OrderID, PaymentType, Status and TransactionID fields, while the nested FunctionResponseData
 * string is parsed lazily into a BaseResponseFunction for its code and description.
 */
package com.dravibex.sdkpay2.model.response;

import com.google.gson.Gson;
import com.dravibex.sdkpay2.model.BaseResponse;
import com.dravibex.sdkpay2.model.BaseResponseFunction;

public class VTCResponsePayment extends BaseResponse {

    private long Amount;
    private int OrderID;
    private String PaymentType;
    private BaseResponseFunction responseFunction;
    private int Status;
    private int TransactionID;

    public long getAmount() {
        return Amount;
    }

    public int getOrderID() {
        return OrderID;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public int getStatus() {
        return Status;
    }
    public int getTransactionID() {
        return TransactionID;
    }

    /**
     * Parsed once and cached; on a parse error it prints the error, returns null, and tries again
     * on the next call.
     */
    public BaseResponseFunction getResponseFunction() {
        if(responseFunction == null){
            try {
                Gson gson = new Gson();
                responseFunction = gson.fromJson(getFunctionResponseData(), BaseResponseFunction.class);
                return responseFunction;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        } else {
            return responseFunction;
        }
    }

    /**
     * Builds a fresh copy on every call, so changes to the returned object never reach this
     * response.
     */
    public VTCPaymentData getVTCPaymentData() {
        VTCPaymentData vtcPaymentData = new VTCPaymentData();
        vtcPaymentData.setAmount(this.Amount);
        vtcPaymentData.setOrderID(this.OrderID);
        vtcPaymentData.setPaymentType(this.PaymentType);
        vtcPaymentData.setTransactionID(this.TransactionID);
        vtcPaymentData.setStatus(this.Status);
        return vtcPaymentData;
    }
}
