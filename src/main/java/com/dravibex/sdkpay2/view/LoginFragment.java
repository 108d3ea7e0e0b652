/*
 * Shows the login page in a web view and acts when the page moves to a result URL. The start URL
 * is built once in onActivityCreated from the arguments and any saved token, then served through
 * getUrl. Each result is URL-encoded Base64 JSON. A -2 code wipes the saved preferences. A normal
 * login may save the token, reloads the home page with it, reports through the SDK callback, and
 * on a positive code returns the association data to the calling activity and closes it.
 */
package com.dravibex.sdkpay2.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dravibex.sdkpay2.BaseWebView;
import com.dravibex.sdkpay2.SdkPreferences;
import com.dravibex.sdkpay2.SdkUtils;
import com.dravibex.sdkpay2.function.EnvironmentConfig;
import com.dravibex.sdkpay2.function.VTCPaySDK;
import com.dravibex.sdkpay2.model.BaseResponse;
import com.dravibex.sdkpay2.model.BaseResponseFunction;
import com.dravibex.sdkpay2.model.VTCAppInfoModel;
import com.dravibex.sdkpay2.model.request.VTCRequestLogin;
import com.dravibex.sdkpay2.model.response.VTCResponseLogin;

import java.net.URLDecoder;

public class LoginFragment extends BaseWebView {
    private String webUrl;
    private VTCAppInfoModel appInfo;
    public static LoginFragment newInstance(VTCAppInfoModel appInfo){
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_DATA_1", appInfo);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * The function name goes under KEY_DATA and the app info under KEY_DATA_1; onActivityCreated
     * reads the same keys, so the two must stay in step.
     */
    public static LoginFragment newInstance(String functionName, VTCAppInfoModel appInfo){
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DATA", functionName);
        bundle.putParcelable("KEY_DATA_1", appInfo);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void onUrlLoaded(String url) {
        if(url.contains("sdk-result?sdk_res=")){
            handleResult(url);
        }
    }

    @Override
    protected String getUrl() {
        return webUrl;
    }

    /**
     * A missing preferences object is caught as a NullPointerException, which leaves the token
     * empty and so opens the requested page.
     */
    private String buildUrl(String functionName){
        String token = "";
        try {
            token = SdkPreferences.getInstance(getContext()).getString("VTC_TK_KEY", "");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Without a saved token open the requested page, otherwise go straight to the home page
        if (TextUtils.isEmpty(token)) {
            return buildLoginUrl(functionName, token);
        } else {
            return buildLoginUrl(VTCPaySDK.HOME, token);
        }
    }
    private void handleResult(String url) {
        try {
            // Takes everything after the first '='. For example "…sdk-result?sdk_res=abc%3D" gives
            // "abc%3D", which URL-decoding turns into "abc=" before Base64 decoding yields the
            // JSON.
            String base64 = url.substring(url.indexOf("=") + 1, url.length());
            String stringResult = SdkUtils.base64Decode(URLDecoder.decode(base64, "UTF-8"));
            Gson gson = new Gson();
            BaseResponse baseResponse = gson.fromJson(stringResult, BaseResponse.class);
            if (baseResponse != null) {
                BaseResponseFunction responseFunction = gson.fromJson(baseResponse.getFunctionResponseData(), BaseResponseFunction.class);
                // -2 means the saved session is no longer valid: all SDK preferences are cleared,
                // the caller gets the code with a default text if none came, and nothing else
                // runs.
                if (responseFunction.getResponseCode() == -2) {
                    String description = responseFunction.getDescription();
                    if (TextUtils.isEmpty(description)) {
                        description = "Token expired. Please login again.";
                    }
                    SdkPreferences.getInstance(getContext()).clear();
                    if (VTCPaySDK.getInstance().getCallback() != null) {
                        VTCPaySDK.getInstance().getCallback().callback(-2, description);
                    }
                    return;
                }
                // The same JSON is parsed again as a login response to reach the token in UserData
                // and the inner authentication data.
                VTCResponseLogin vtcResponseLogin = gson.fromJson(stringResult, VTCResponseLogin.class);
                if (vtcResponseLogin != null) {
                    VTCResponseLogin.AuthenResponseData authenResponseData = vtcResponseLogin.getAuthenResponseData();
                    if(authenResponseData != null) {
                        // The token is stored only when remember-me is set; otherwise it is used
                        // for this reload only.
                        if (authenResponseData.isRememberMe()) {
                            SdkPreferences.getInstance(getContext()).putString("VTC_TK_KEY", vtcResponseLogin.getUserData());
                        }
                    }
                    webView.loadUrl(buildLoginUrl(VTCPaySDK.HOME, vtcResponseLogin.getUserData()));
                    if (VTCPaySDK.getInstance().getCallback() != null) {
                        VTCPaySDK.getInstance().getCallback().callback(authenResponseData.getResponseCode(), authenResponseData.getDescription());
                    }
                    // Closes only on a positive top-level code, returning RESULT_OK with the
                    // association response under VTCPaySDK.ASSOCIATION_RESPONSE.
                    if (vtcResponseLogin.getResponseCode() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra(VTCPaySDK.ASSOCIATION_RESPONSE, authenResponseData.getAssociationResponse());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                } else {
                    if (VTCPaySDK.getInstance().getCallback() != null) {
                        VTCPaySDK.getInstance().getCallback().callback(-99999, "No connect server.");
                    }
                }
            }
        } catch (Exception ex) {
            // A decode or parse failure is only printed, so the page stays as it is.
            ex.printStackTrace();
        }
    }

    /**
     * An empty function name falls back to VTCPaySDK.LOGIN. For example, name "X" gives baseUrl +
     * "X?sdk_req=" + Base64 of the signed request JSON, with the token in UserData.
     */
    protected String buildLoginUrl(String functionName, String token) {
        VTCRequestLogin vtcRequestLogin = new VTCRequestLogin(appInfo.getMerchantAppID(), appInfo.getMerchantAccountName(), appInfo.getAppSecretKey());
        vtcRequestLogin.setUserData(token);
        Gson gson = new Gson();
        String funcName = TextUtils.isEmpty(functionName) ? VTCPaySDK.LOGIN : functionName;
        String params = gson.toJson(vtcRequestLogin);
        return EnvironmentConfig.baseUrl + String.format("%s?sdk_req=%s", funcName, SdkUtils.base64Encode(params));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // webUrl is built from the arguments before the super call, so getUrl already has a value
        // if the base class asks for it there.
        Bundle bundle = getArguments();
        String functionName = bundle.getString("KEY_DATA");
        this.appInfo = bundle.getParcelable("KEY_DATA_1");
        webUrl = buildUrl(functionName);
        super.onActivityCreated(savedInstanceState);
    }
}
