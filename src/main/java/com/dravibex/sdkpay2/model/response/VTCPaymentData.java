/*
 * Holds the result of one payment; VTCResponsePayment fills it field by field and it is handed to
 * the payment callback. Amount is a long while OrderID, Status and TransactionID are ints, so ids
 * beyond the int range cannot be held here.
 */
package com.dravibex.sdkpay2.model.response;

public class VTCPaymentData {
    private long Amount;
    private int OrderID;
    private String PaymentType;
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

    public void setAmount(long amount) {
        Amount = amount;
    }

    public void setOrderID(int orderID) {
        OrderID = orderID;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setTransactionID(int transactionID) {
        TransactionID = transactionID;
    }
}
