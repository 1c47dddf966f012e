/*
 * Stand-in for the WeChat Open SDK (sign-in, pay and share service), written from this app's calls.
 */
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
}
