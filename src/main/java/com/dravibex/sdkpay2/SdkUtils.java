/*
 * Static helpers for the SDK: an MD5 hex digest, URL-safe Base64 over UTF-8 text, and
 * AlertDialogs. The logout and message methods all go through showMessageDialogWithCallback, so
 * every one of them clears the SDK's saved values when OK is pressed; only the title, message and
 * callback differ.
 */
package com.dravibex.sdkpay2;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Base64;

import com.dravibex.sdkpay2.function.ActionCallback;
import com.dravibex.sdkpay2.function.ICallback;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SdkUtils {
    /**
     * URL-safe Base64 on one line, so that a request or result fits in a URL query as it is.
     */
    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    /**
     * BigInteger(1, digest) reads the 16 bytes as a positive number and %032x pads it with leading
     * zeros, so a digest starting with byte 0x0a gives "0a..." and the result is always 32
     * lowercase hex digits.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected; it is rethrown
            // unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static String base64Encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), BASE64_FLAGS);
    }

    /**
     * Uses the same flags as base64Encode, so it reverses it; the input must use the URL-safe
     * alphabet.
     */
    public static String base64Decode(String base64) {
        return new String(Base64.decode(base64, BASE64_FLAGS), StandardCharsets.UTF_8);
    }

    /**
     * Not cancelable, so the dialog closes only through OK, and actionCallback runs when OK is
     * pressed.
     */
    public static void showOneButtonDialog(Context context, String message, ActionCallback actionCallback) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.vtc_ok, (dialog, which) -> actionCallback.execute())
                .show();
    }

    public static void showLogoutDialog(Context context) {
        showMessageDialogWithCallback(context, null, null, null);
    }

    public static void showLogoutDialogWithCallback(Context context, ICallback iCallback) {
        showMessageDialogWithCallback(context, null, null, iCallback);
    }

    /**
     * Goes through the same logout dialog, so its OK also clears the saved SDK values; only the
     * title and message come from the caller.
     */
    public static void showMessageDialog(Context context, String title, String message) {
        showMessageDialogWithCallback(context, title, message, null);
    }

    /**
     * Asks to log out, with the default title and message where none is given. Confirming clears
     * the saved login and reports it to the callback, if any.
     */
    public static void showMessageDialogWithCallback(Context context, String title, String message, ICallback iCallback) {
        // Cancel has no listener, so it only dismisses: saved values stay and the callback is not
        // called.
        new AlertDialog.Builder(context)
                .setTitle(title != null ? title : context.getString(R.string.vtc_logout_title))
                .setMessage(message != null ? message : context.getString(R.string.vtc_logout_message))
                .setPositiveButton(R.string.vtc_ok, (dialog, which) -> {
                    // Cleared before the callback runs, so the callback already sees no saved
                    // token.
                    SdkPreferences.getInstance(context).clear();
                    if (iCallback != null) {
                        iCallback.callback(1, context.getString(R.string.vtc_logout_done));
                    }
                })
                .setNegativeButton(R.string.vtc_cancel, null)
                .show();
    }
}
