/*
 * Pairs a result code and message with a success flag that starts false. Neither constructor sets
 * the flag, so isFailure stays true until setSuccess(true) is called.
 */
package com.lanrato.riversdk.core.purchase.model;

/***
 * 支付结果
 */
public class PurchaseResult {
    private int code;
    private String msg;
    private boolean success = false;


    /**
     * Leaves code at 0 and msg null.
     */
    public PurchaseResult() {
        super();
    }

    public PurchaseResult(int resultCode, String message) {
        code = resultCode;
        msg = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }
    /**
     * Derived from success alone, never from code: a result with code 1 still counts as a failure
     * until the flag is set.
     */
    public boolean isFailure() {
        return !this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The success flag is left out of this text.
     */
    @Override
    public String toString() {
        return "PurchaseResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
