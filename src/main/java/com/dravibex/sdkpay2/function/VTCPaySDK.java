/*
 * Routes a merchant app into the SDK's login, top-up and payment screens, either as an embedded
 * Fragment or by launching VTCPayActivity. One lazily created shared instance keeps the caller's
 * callbacks, and each entry method stores its callback first. If the model is non-null, the method
 * then sets the static EnvironmentConfig.baseUrl from the model's environment, using LIVE_URL when
 * that is null or empty. The function constants are sent as the Intent's KEY_FUNCTION value and
 * choose which screen to build. The request codes tag startActivityForResult launches. The logout
 * and version helpers are static and need no instance.
 */
package com.dravibex.sdkpay2.function;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.dravibex.sdkpay2.SdkUtils;
import com.dravibex.sdkpay2.model.VTCAppInfoModel;
import com.dravibex.sdkpay2.view.LoginFragment;
import com.dravibex.sdkpay2.view.PaymentFragment;
import com.dravibex.sdkpay2.view.TopupFragment;
import com.dravibex.sdkpay2.view.VTCPayActivity;

public class VTCPaySDK {
    // ENVIRONMENT URL
    public static final String LIVE_URL = "https://vtcpay.vn/wap-sdk";
    /**
     * These are alternative environment roots. Any of them can be given to
     * VTCAppInfoModel.setEnvironment, because entry methods copy that value into
     * EnvironmentConfig.baseUrl.
     */
    public static final String BETA_URL = "https://beta.vtcpay.vn/wap-sdk";
    public static final String ALPHA_URL = "http://alpha1.vtcpay.vn/wap-sdk";
    public static final String SANBOX_URL = "http://sandbox.vtcpay.vn/pay2.0/wap-sdk";

    public static final String USD ="USD";
    public static final String VND = "VND";

    //LOAD PAYMENT METHOD
    public static final int VTC_PAY = 1;
    public static final int BANK_NOIDIA = 2;
    public static final int BANK_QUOCTE = 3;
    public static final int BANK_GANKET = 4;

    //KEY FOR INTENT
    public static final String ASSOCIATION_RESPONSE = "ASSOCIATION_RESPONSE";

    // FUNCTION
    public static final String HOME = "/home-sdk";
    /**
     * getFragmentVTC matches these case-sensitively, but nextFunctionVTCPay ignores case. A value
     * that differs only in letter case therefore works only for the activity route.
     */
    public static final String LOGIN = "/dang-nhap";
    public static final String TOPUP = "/nap-tien";
    public static final String PAYMENT = "/thanh-toan";

    // CODE REQUEST WITH STARTACTIVITY FOR RESULT
    public static final int ACTIVITY_REQUEST_CODE_LOGIN = 0;
    /**
     * These are passed to startActivityForResult, so the launching activity's onActivityResult can
     * tell login (0), top-up (1) and payment (2) apart.
     */
    public static final int ACTIVITY_REQUEST_CODE_TOPUP = 1;
    public static final int ACTIVITY_REQUEST_CODE_PAYMENT = 2;

    /**
     * Holds the last callback registered by any entry method or by setCallback. It is shared by
     * every user of the singleton, so a newer call replaces an earlier one.
     */
    private ICallback iCallback;
    /**
     * Only nextFunctionPaymentVTCPay assigns this; the other entries leave it unchanged.
     */
    private IPaymentCallback iPaymentCallback;

    private static VTCPaySDK instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances. The instance is
     * never reset.
     */
    public static synchronized VTCPaySDK getInstance() {

        if (instance == null) {
            instance = new VTCPaySDK();
        }
        return instance;
    }

    /**
     * The logout overloads only delegate to SdkUtils dialogs and leave instance state alone, so
     * stored callbacks survive a logout call.
     */
    public static void logout(Context context) {
        SdkUtils.showLogoutDialog(context);
    }

    public static void logout(Context context, ICallback iCallback) {
        SdkUtils.showLogoutDialogWithCallback(context, iCallback);
    }

    /**
     * These two overloads show a message dialog with the given title and text, using SdkUtils'
     * message-dialog helpers rather than the logout-dialog ones.
     */
    public static void logout(Context context, String title, String message) {
        SdkUtils.showMessageDialog(context, title, message);
    }

    public static void logout(Context context, String title, String message, ICallback callback) {
        SdkUtils.showMessageDialogWithCallback(context, title, message, callback);
    }

    public ICallback getCallback() {
        return iCallback;
    }

    public IPaymentCallback getPaymentCallback() {
        return iPaymentCallback;
    }

    public Fragment getFragmentVTC(String function, VTCAppInfoModel vtcAppInfoModel, ICallback callback) {
        // Passes false for showActionBar.
        return getFragmentVTC(false, function, vtcAppInfoModel, callback);
    }

    /**
     * Nếu muốn sử dụng ICallback thì bắt buộc phải gọi hàm này trước. Sau đó, gán callback cho Fragement.
     */
    public Fragment getFragmentVTC(boolean showActionBar, String function, VTCAppInfoModel vtcAppInfoModel, ICallback iCallback) {
        // Stored before the null check, so even a call that is rejected replaces the registered
        // callback.
        this.iCallback = iCallback;
        if (vtcAppInfoModel == null) {
            Log.e("VTCPAYSDK", "VTCAppInfoModel not null");
            return null;
        }
        String url = vtcAppInfoModel.getEnvironment();
        // The field is static, so this changes the base URL for every screen in the process, and
        // the last entry call decides the environment.
        EnvironmentConfig.baseUrl = TextUtils.isEmpty(url)?LIVE_URL:url;
        Fragment fragment = null;
        // Compared case-sensitively. A null function throws NullPointerException here, and an
        // unmatched one leaves fragment null, which is then returned.
        if (function.equals(PAYMENT)) {
            PaymentFragment paymentFragment = PaymentFragment.newInstance(vtcAppInfoModel);
            paymentFragment.setShowActionBar(showActionBar);
            // Only the payment fragment is given setCloseOnFinish(false); login and top-up keep
            // their own default.
            paymentFragment.setCloseOnFinish(false);
            fragment = paymentFragment;

        } else if (function.equals(LOGIN)) {
            LoginFragment loginFragment = LoginFragment.newInstance(vtcAppInfoModel);
            loginFragment.setShowActionBar(showActionBar);
            fragment = loginFragment;

        } else if (function.equals(TOPUP)) {
            TopupFragment topupFragment = TopupFragment.newInstance(vtcAppInfoModel);
            topupFragment.setShowActionBar(showActionBar);
            fragment = topupFragment;
        }


        return fragment;
    }

    /**
     * Replaces the stored callback without touching the payment callback or the environment URL.
     */
    public void setCallback(ICallback iCallback) {
        this.iCallback = iCallback;
    }

    /**
     * HÀM DÙNG ĐỂ LẤY PHIÊN BẢN SDK
     *
     * @return String version name NUMBER
     */

    public static String getVersionNameSDK() {
        return "1.0.5.1";
    }

    /**
     *
     * @param context Mọi context
     * @param vtcAppInfoModel Thông tin Account Merchant
     * @param iPaymentCallback Callback
     */
    public void nextFunctionPaymentVTCPay(Context context, VTCAppInfoModel vtcAppInfoModel, IPaymentCallback iPaymentCallback) {
        // Replaced before validation, so a null model still overwrites the stored payment
        // callback. A callback left by another entry would take the result in its place.
        this.iPaymentCallback = iPaymentCallback;
        // Leaves only the payment callback registered, so getCallback returns null until another
        // entry or setCallback sets it.
        this.iCallback = null;
        if (vtcAppInfoModel == null) {
            Log.e("VTCPAYSDK", "VTCAppInfoModel not null");
            return;
        }
        String url = vtcAppInfoModel.getEnvironment();
        EnvironmentConfig.baseUrl = TextUtils.isEmpty(url)?LIVE_URL:url;
        // Launched with plain startActivity and no request code, so no Activity cast is needed.
        // The model travels as a Parcelable extra under KEY_DATA, and the function is fixed to
        // PAYMENT.
        Intent intent = new Intent(context, VTCPayActivity.class);
        intent.putExtra("KEY_FUNCTION", PAYMENT);
        intent.putExtra("KEY_DATA", vtcAppInfoModel);
        context.startActivity(intent);
    }

    /**
     * HÀM ĐẶT MẶC ĐỊNH ĐỂ GỌI CHUYỂN TỚI CÁC FUNCTION CỦA VTCPAY
     *
     * @param context         NGỮ CẢNH (PHẢI LÀ ACTIVITY)
     * @param function        LOGIN, TOPUP HOẶC PAYMENT
     * @param vtcAppInfoModel THÔNG TIN ACCOUNT MERCHANT
     */
    public void nextFunctionVTCPay(Context context, String function, VTCAppInfoModel vtcAppInfoModel, ICallback iCallback) {
        // Unlike the payment entry, this leaves iPaymentCallback untouched.
        this.iCallback = iCallback;
        if (vtcAppInfoModel == null) {
            Log.e("VTCPAYSDK", "VTCAppInfoModel not null");
            return;
        }

        String url = vtcAppInfoModel.getEnvironment();
        EnvironmentConfig.baseUrl = TextUtils.isEmpty(url)?LIVE_URL:url;
        // The Intent is built before the function is checked, but it is started only when the
        // function matches one of the three constants.
        Intent intent = new Intent(context, VTCPayActivity.class);
        intent.putExtra("KEY_FUNCTION", function);
        intent.putExtra("KEY_DATA", vtcAppInfoModel);

        // A null or empty function logs and returns without launching, but by then the model's
        // environment has already been applied.
        if (TextUtils.isEmpty(function)) {
            Log.e("ERROR", "Function Not Null");
        } else {
            // Matching ignores case. The context must be an Activity, or the cast throws
            // ClassCastException. An unmatched function starts nothing and logs nothing.
            if (function.equalsIgnoreCase(LOGIN)) {
                ((Activity) context).startActivityForResult(intent, ACTIVITY_REQUEST_CODE_LOGIN);

            } else if (function.equalsIgnoreCase(TOPUP)) {
                ((Activity) context).startActivityForResult(intent, ACTIVITY_REQUEST_CODE_TOPUP);

            } else if (function.equalsIgnoreCase(PAYMENT)) {
                ((Activity) context).startActivityForResult(intent, ACTIVITY_REQUEST_CODE_PAYMENT);

            }
        }
    }



}
