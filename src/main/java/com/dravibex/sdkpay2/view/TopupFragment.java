/*
 * Shows the top-up page in a web view, signed with the merchant data and whatever token is saved,
 * and watches for the result URL. A result is decoded from URL-encoded Base64 JSON into a top-up
 * response and reported through the general SDK callback. It closes the activity when the
 * top-level response code is positive. With no saved token the request carries an empty UserData;
 * there is no login step.
 */
package com.dravibex.sdkpay2.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dravibex.sdkpay2.BaseWebView;
import com.dravibex.sdkpay2.SdkPreferences;
import com.dravibex.sdkpay2.SdkUtils;
import com.dravibex.sdkpay2.function.EnvironmentConfig;
import com.dravibex.sdkpay2.function.VTCPaySDK;
import com.dravibex.sdkpay2.model.BaseResponseFunction;
import com.dravibex.sdkpay2.model.VTCAppInfoModel;
import com.dravibex.sdkpay2.model.request.VTCRequestTopup;
import com.dravibex.sdkpay2.model.response.VTCResponseTopup;

import java.net.URLDecoder;

public class TopupFragment extends BaseWebView {
    private String webUrl;
    private VTCAppInfoModel appInfo;
    public static TopupFragment newInstance(VTCAppInfoModel appInfo){
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_DATA_1", appInfo);
        TopupFragment fragment = new TopupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    public static TopupFragment newInstance(String functionName, VTCAppInfoModel appInfo){
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DATA", functionName);
        bundle.putParcelable("KEY_DATA_1", appInfo);
        TopupFragment fragment = new TopupFragment();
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
    private void handleResult(String url){
        try{
            // Everything after the first '=' is the encoded reply; URL-decoding comes before
            // Base64 decoding.
            String base64 = url.substring(url.indexOf("=") + 1, url.length());
            String result =  SdkUtils.base64Decode(URLDecoder.decode(base64, "UTF-8"));
            Gson gson = new Gson();
            VTCResponseTopup vtcResponse = gson.fromJson(result, VTCResponseTopup.class);
            if(vtcResponse != null){
                // The callback gets the inner function code and description, while the decision to
                // close uses the outer response code, and the two can differ.
                BaseResponseFunction responseFunction = vtcResponse.getResponseFunction();
                if (VTCPaySDK.getInstance().getCallback() != null) {
                    VTCPaySDK.getInstance().getCallback().callback(responseFunction.getResponseCode(), responseFunction.getDescription());
                }
                if(vtcResponse.getResponseCode() > 0){
                    getActivity().finish();
                }
            }else{
               // A reply that parses to null only reaches the general callback, and the activity
               // stays open.
               if (VTCPaySDK.getInstance().getCallback() != null) {
                    VTCPaySDK.getInstance().getCallback().callback(-99999, "Không thể kết nối tới server");
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    protected String buildTopupUrl(String functionName) {
        String token = "";
        try{
            // A missing preferences object is caught and leaves the token empty.
            token = SdkPreferences.getInstance(getContext()).getString("VTC_TK_KEY", "");
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        VTCRequestTopup vtcRequestTopup = new VTCRequestTopup(appInfo.getMerchantAppID(), appInfo.getMerchantAccountName(), appInfo.getAppSecretKey(), token);
        Gson gson = new Gson();
        String params = gson.toJson(vtcRequestTopup);
        // An empty function name falls back to VTCPaySDK.TOPUP. For example, null gives baseUrl +
        // TOPUP + "?sdk_req=" + Base64 of the request JSON.
        String funcName = TextUtils.isEmpty(functionName) ? VTCPaySDK.TOPUP : functionName;
        return EnvironmentConfig.baseUrl + String.format("%s?sdk_req=%s", funcName, SdkUtils.base64Encode(params));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String functionName = bundle.getString("KEY_DATA");
        this.appInfo = bundle.getParcelable("KEY_DATA_1");
        // Built before the super call so getUrl is ready if the base class reads it there.
        webUrl = buildTopupUrl(functionName);
        super.onActivityCreated(savedInstanceState);
    }
}
