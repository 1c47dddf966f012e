/*
 * Stand-in for the Alipay SDK (a billing service): every order answers unpaid, as Alipay's result
 * string for an order the user did not pay.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
