/*
 * Stand-in for the umeng social share SDK, written from this app's calls.
 */
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
