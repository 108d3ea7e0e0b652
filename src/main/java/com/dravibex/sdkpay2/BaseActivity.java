/*
 * Subclasses give only a layout id; super.onCreate runs first and the layout is set right after,
 * so a subclass's onCreate code after its super call can find its views.
 */
package com.dravibex.sdkpay2;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Activity whose content is the layout that getLayoutId() gives.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }
}
