/*
 * Runs the payment flow in a web view. buildPaymentUrl picks the start page. With a token, saved
 * or from a login in this session, it opens the payment page with a signed request. Without one it
 * opens the login page for the payment types that need an account, and the payment page for the
 * rest. Result URLs carry URL-encoded Base64 JSON. An Authentication reply stores the token and
 * moves on to payment; any other reply goes to the SDK callbacks and then closes the activity or
 * shows an error dialog.
 */
package com.dravibex.sdkpay2.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dravibex.sdkpay2.BaseWebView;
import com.dravibex.sdkpay2.SdkPreferences;
import com.dravibex.sdkpay2.SdkUtils;
import com.dravibex.sdkpay2.function.ActionCallback;
import com.dravibex.sdkpay2.function.EnvironmentConfig;
import com.dravibex.sdkpay2.function.VTCPaySDK;
import com.dravibex.sdkpay2.model.BaseResponse;
import com.dravibex.sdkpay2.model.BaseResponseFunction;
import com.dravibex.sdkpay2.model.PaymentRequest;
import com.dravibex.sdkpay2.model.VTCAppInfoModel;
import com.dravibex.sdkpay2.model.request.VTCRequestLogin;
import com.dravibex.sdkpay2.model.request.VTCRequestPayment;
import com.dravibex.sdkpay2.model.response.VTCResponseLogin;
import com.dravibex.sdkpay2.model.response.VTCResponsePayment;

import java.net.URLDecoder;

public class PaymentFragment extends BaseWebView {
    private String webUrl;
    private VTCAppInfoModel appInfo;
    /**
     * Token from the last successful login here; buildPaymentUrl falls back to it when none is
     * saved, so a login without remember-me still reaches payment.
     */
    private String userToken;
    /**
     * Set when a result URL is taken and cleared by any other URL, by a new payment page or by a
     * -666 retry; further result URLs are ignored while it is set.
     */
    private boolean paymentInProgress = false;
    /**
     * When false, the activity stays open after a payment ends and only the callbacks report the
     * outcome.
     */
    private boolean closeOnFinish = true;
    public static PaymentFragment newInstance(VTCAppInfoModel appInfo){
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_DATA_1", appInfo);
        PaymentFragment fragment = new PaymentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    public static PaymentFragment newInstance(String functionName, VTCAppInfoModel appInfo){
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DATA", functionName);
        bundle.putParcelable("KEY_DATA_1", appInfo);
        PaymentFragment fragment = new PaymentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This login request carries no token in UserData and always targets VTCPaySDK.LOGIN, whatever
     * function name was given.
     */
    private String buildLoginUrl(){
        VTCRequestLogin vtcRequestLogin = new VTCRequestLogin(appInfo.getMerchantAppID(), appInfo.getMerchantAccountName(), appInfo.getAppSecretKey());
        Gson gson = new Gson();
        String params = gson.toJson(vtcRequestLogin);
        return EnvironmentConfig.baseUrl + String.format("%s?sdk_req=%s", VTCPaySDK.LOGIN, SdkUtils.base64Encode(params));
    }
    private void handleResult(String url){
        try{
            // The text after the first '=' is URL-decoded, then Base64-decoded into the JSON
            // reply.
            String base64 = url.substring(url.indexOf("=") + 1, url.length());
            String result =  SdkUtils.base64Decode(URLDecoder.decode(base64, "UTF-8"));
            Gson gson = new Gson();
            BaseResponse baseResponse = gson.fromJson(result, BaseResponse.class);
            if(baseResponse != null){
                // A login result arrives first when the user had no saved token
                if(baseResponse.getFunctionName().equalsIgnoreCase("Authentication")){
                    handleAuthentication(result);
                } else {
                    // Any reply that is not Authentication is treated as a payment result.
                    VTCResponsePayment vtcResponse = gson.fromJson(result, VTCResponsePayment.class);
                    BaseResponseFunction responseFunction = vtcResponse.getResponseFunction();
                    // Only one callback is used: the general callback wins. The payment callback,
                    // which also receives the amount, order, type, status and transaction id,
                    // fires only when no general callback is set, and any exception it throws is
                    // printed and skipped.
                    if (VTCPaySDK.getInstance().getCallback() != null) {
                        VTCPaySDK.getInstance().getCallback().callback(responseFunction.getResponseCode(), responseFunction.getDescription());
                    } else if (VTCPaySDK.getInstance().getPaymentCallback() != null) {
                        try {
                            VTCPaySDK.getInstance().getPaymentCallback().callback(responseFunction.getResponseCode(), responseFunction.getDescription());
                            VTCPaySDK.getInstance().getPaymentCallback().paymentCallback(vtcResponse.getVTCPaymentData());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // A positive function code counts as success. Zero or below shows the
                    // description in a one-button dialog, and the dialog's action runs the branch
                    // below.
                    if(responseFunction.getResponseCode() > 0){
                        if (closeOnFinish) {
                            getActivity().finish();
                        }
                    } else {
                        SdkUtils.showOneButtonDialog(getContext(), responseFunction.getDescription(), new ActionCallback() {
                            @Override
                            public void execute() {
                                // -666 restarts from login: the guard is cleared so the next
                                // result is handled, saved preferences are wiped and the login
                                // page loads. Other errors close the activity only if
                                // closeOnFinish is set.
                                if(responseFunction.getResponseCode() == -666){
                                    paymentInProgress = false;
                                    SdkPreferences.getInstance(getContext()).clear();
                                    webView.loadUrl(buildLoginUrl());
                                } else if (closeOnFinish) {
                                    getActivity().finish();
                                }
                            }
                        });
                    }
                }
            }else{
                // A reply that parses to null reaches only the general callback, never the payment
                // callback.
                if (VTCPaySDK.getInstance().getCallback() != null) {
                    VTCPaySDK.getInstance().getCallback().callback(-99999, "Không thể kết nối tới server");
                }
            }
        }catch (Exception ex){
            // Failures are only printed, and paymentInProgress stays true until a non-result URL
            // loads.
            ex.printStackTrace();
        }
    }
    private void handleAuthentication(String strResult) {
        // Only a positive inner code moves on; any other login reply leaves the page as it is.
        VTCResponseLogin responseLogin = new Gson().fromJson(strResult, VTCResponseLogin.class);
        if(responseLogin == null)
            return;
        VTCResponseLogin.AuthenResponseData authenResponseData = responseLogin.getAuthenResponseData();
        if(authenResponseData != null){
            if(authenResponseData.getResponseCode() > 0){
                // Kept in the field even without remember-me so that buildPaymentUrl can fall back
                // to it.
                userToken = responseLogin.getUserData();
                if(authenResponseData.isRememberMe())
                    SdkPreferences.getInstance(getContext()).putString("VTC_TK_KEY", userToken);
                String paymentUrl = buildPaymentUrl(VTCPaySDK.PAYMENT);
                // Cleared before loading so the coming payment result is handled.
                paymentInProgress = false;
                webView.loadUrl(paymentUrl);
            }
        }
    }
    @Override
    protected void onUrlLoaded(String url) {
        // The flag is set before handleResult, so a second result URL loaded before any ordinary
        // page is ignored.
        if(url.contains("sdk-result?sdk_res=")){
            if (!paymentInProgress) {
                paymentInProgress = true;
                handleResult(url);
            }
        } else {
            paymentInProgress = false;
        }
    }

    @Override
    protected String getUrl() {
        return webUrl;
    }

    protected String buildPaymentUrl(String functionName) {
        try{
            // The saved token wins over the field, and the field is the fallback default. For
            // example, empty preferences plus a token from this session's login gives that token.
            // A missing preferences object is caught and keeps the field as it was.
            userToken = SdkPreferences.getInstance(getContext()).getString("VTC_TK_KEY", userToken);
        } catch (NullPointerException e){
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(userToken)) {
            PaymentRequest paymentRequest = new PaymentRequest();
            paymentRequest.setAmount(appInfo.getAmount());
            paymentRequest.setReceiverAccount(appInfo.getReceiverAccount());
            paymentRequest.setOrderCode(appInfo.getOrderCode());
            paymentRequest.setCurrency(appInfo.getCurrency());
            paymentRequest.setAddress(appInfo.getAddress());
            paymentRequest.setAddressCity(appInfo.getAddressCity());
            paymentRequest.setButtonType(appInfo.getButtonType());
            paymentRequest.setDescription(appInfo.getDescription());
            paymentRequest.setEmail(appInfo.getEmail());
            paymentRequest.setFocus(appInfo.getFocus());
            paymentRequest.setForename(appInfo.getForename());
            paymentRequest.setLang(appInfo.getLang());
            paymentRequest.setMerchantType(appInfo.getMerchantType());
            paymentRequest.setPaymentType(appInfo.getPaymentType());
            paymentRequest.setPayType(appInfo.getPayType());
            paymentRequest.setPhone(appInfo.getPhone());
            paymentRequest.setQuality(appInfo.getQuality());
            paymentRequest.setSurname(appInfo.getSurname());
            paymentRequest.setTransType(appInfo.getTransType());
            paymentRequest.setUrlReturn(appInfo.getUrlReturn());
            paymentRequest.setWebsiteID(appInfo.getWebsiteID());
            // userToken goes in UserData and the order JSON in FunctionRequestData; an empty
            // function name falls back to VTCPaySDK.PAYMENT.
            VTCRequestPayment vtcRequestPayment = new VTCRequestPayment(appInfo.getMerchantAppID(), appInfo.getMerchantAccountName(), appInfo.getAppSecretKey(), userToken);
            vtcRequestPayment.setFunctionRequestData(paymentRequest);
            Gson gson = new Gson();
            String params = gson.toJson(vtcRequestPayment);
            String funcName = TextUtils.isEmpty(functionName) ? VTCPaySDK.PAYMENT : functionName;
            return EnvironmentConfig.baseUrl + String.format("%s?sdk_req=%s", funcName, SdkUtils.base64Encode(params));
        } else {
            // Payment types 1 and 4 need a logged-in user
            if(appInfo.getPaymentType() == VTCPaySDK.VTC_PAY || appInfo.getPaymentType() == VTCPaySDK.BANK_GANKET){
                return buildLoginUrl();
            } else {
                // Other payment types go straight to payment with no token. This request is built
                // the same way as the one above, so any change belongs in both.
                PaymentRequest paymentRequest = new PaymentRequest();
                paymentRequest.setAmount(appInfo.getAmount());
                paymentRequest.setReceiverAccount(appInfo.getReceiverAccount());
                paymentRequest.setOrderCode(appInfo.getOrderCode());
                paymentRequest.setCurrency(appInfo.getCurrency());
                paymentRequest.setAddress(appInfo.getAddress());
                paymentRequest.setAddressCity(appInfo.getAddressCity());
                paymentRequest.setButtonType(appInfo.getButtonType());
                paymentRequest.setDescription(appInfo.getDescription());
                paymentRequest.setEmail(appInfo.getEmail());
                paymentRequest.setFocus(appInfo.getFocus());
                paymentRequest.setForename(appInfo.getForename());
                paymentRequest.setLang(appInfo.getLang());
                paymentRequest.setMerchantType(appInfo.getMerchantType());
                paymentRequest.setPaymentType(appInfo.getPaymentType());
                paymentRequest.setPayType(appInfo.getPayType());
                paymentRequest.setPhone(appInfo.getPhone());
                paymentRequest.setQuality(appInfo.getQuality());
                paymentRequest.setSurname(appInfo.getSurname());
                paymentRequest.setTransType(appInfo.getTransType());
                paymentRequest.setUrlReturn(appInfo.getUrlReturn());
                paymentRequest.setWebsiteID(appInfo.getWebsiteID());

                VTCRequestPayment vtcRequestPayment = new VTCRequestPayment(appInfo.getMerchantAppID(), appInfo.getMerchantAccountName(), appInfo.getAppSecretKey(), userToken);
                vtcRequestPayment.setFunctionRequestData(paymentRequest);

                Gson gson = new Gson();
                String params = gson.toJson(vtcRequestPayment);
                String funcName = TextUtils.isEmpty(functionName) ? VTCPaySDK.PAYMENT : functionName;
                return EnvironmentConfig.baseUrl + String.format("%s?sdk_req=%s", funcName, SdkUtils.base64Encode(params));
            }
        }
    }

    /**
     * Read each time a result is handled, so a change applies to the next result.
     */
    public void setCloseOnFinish(boolean closeOnFinish) {
        this.closeOnFinish = closeOnFinish;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String functionName = bundle.getString("KEY_DATA");
        this.appInfo = bundle.getParcelable("KEY_DATA_1");
        // webUrl is built from the arguments before the super call, so getUrl already has it if
        // the base class reads it there.
        webUrl = buildPaymentUrl(functionName);
        super.onActivityCreated(savedInstanceState);
    }
}
