/*
 * An event posted on the EventBus once the server accepts a receipt; payType tells a new purchase
 * from a restored one.
 */
package com.apps.tens.common.gaannag;

public class PayResult {
    public enum PayType {
        GOOGLE_PAY, GOOGLE_PAY_RECORD
    }

    public enum ResultStatus {
        SUCCESS, FAIL
    }

    public PayType payType;
    public ResultStatus status;
    public String code = "0";

    public PayResult(PayType payType, ResultStatus status) {
        this.status = status;
        this.payType = payType;
    }

    public PayResult(PayType payType, ResultStatus status, String code) {
        this.status = status;
        this.payType = payType;
        this.code = code;
    }
}
