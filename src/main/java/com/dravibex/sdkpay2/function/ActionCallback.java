/*
 * Declares a callback that takes no arguments and returns nothing.
 */
package com.dravibex.sdkpay2.function;

public interface ActionCallback {
    void execute();
}
