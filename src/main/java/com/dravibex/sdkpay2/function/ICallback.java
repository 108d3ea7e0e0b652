/*
 * A callback that reports a result as an integer status and a message.
 */
package com.dravibex.sdkpay2.function;

public interface ICallback {
    void callback(int status, String message);
}
