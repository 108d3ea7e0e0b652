/*
 * Holds the process-wide base URL, which starts at the live URL and is overwritten by VTCPaySDK
 * entry methods.
 */
package com.dravibex.sdkpay2.function;

public class EnvironmentConfig {
    public static String baseUrl = VTCPaySDK.LIVE_URL;
}
