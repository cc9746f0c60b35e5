/*
 * Subscription screen: inflates its layout, binds it with no binding component and shows the root
 * view without keeping the binding.
 */
package com.app.fanytelbusiness.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.fanytelbusiness.R;
import com.app.fanytelbusiness.binding.SubscriptionBindingImpl;

/** The subscription screen. */
public class SubscriptionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.subscription, null);
        new SubscriptionBindingImpl(null, root);
        setContentView(root);
    }
}
