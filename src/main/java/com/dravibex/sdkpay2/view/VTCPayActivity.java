/*
 * Entry screen for the SDK. It reads the function name from KEY_FUNCTION and the app info from
 * KEY_DATA, then places the matching login, top-up or payment fragment in the container. The
 * function name is passed on so that the fragment opens that page.
 */
package com.dravibex.sdkpay2.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dravibex.sdkpay2.BaseActivity;
import com.dravibex.sdkpay2.R;
import com.dravibex.sdkpay2.function.VTCPaySDK;
import com.dravibex.sdkpay2.model.VTCAppInfoModel;

public class VTCPayActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.vtc_activity_sdk;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent dataIntent = getIntent();
        String functionName = dataIntent.getStringExtra("KEY_FUNCTION");
        VTCAppInfoModel appInfoModel = dataIntent.getParcelableExtra("KEY_DATA");
        // An empty name only logs an error and leaves the container empty.
        if (TextUtils.isEmpty(functionName)) {
            Log.e("ERROR", "Function Not Null");
        } else {
            // Names match case-insensitively, and a name that is none of the three shows nothing.
            // commitAllowingStateLoss lets the transaction go through even after the state has
            // been saved.
            if(functionName.equalsIgnoreCase(VTCPaySDK.LOGIN)){
                getSupportFragmentManager().beginTransaction().replace(R.id.vtcContainter, LoginFragment.newInstance(functionName, appInfoModel)).commitAllowingStateLoss();
            } else if(functionName.equalsIgnoreCase(VTCPaySDK.TOPUP)){
                getSupportFragmentManager().beginTransaction().replace(R.id.vtcContainter, TopupFragment.newInstance(functionName, appInfoModel)).commitAllowingStateLoss();
            } else if(functionName.equalsIgnoreCase(VTCPaySDK.PAYMENT)){
                getSupportFragmentManager().beginTransaction().replace(R.id.vtcContainter, PaymentFragment.newInstance(functionName, appInfoModel)).commitAllowingStateLoss();
            }
        }
    }
}
