/*
 * Stand-in for the WeChat Open SDK (sign-in, pay and share service), written from this app's calls.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
