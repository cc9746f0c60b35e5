/*
 * Number search screen: inflates its layout, binds it with no binding component and shows the root
 * view, keeping no reference to the binding.
 */
package com.app.fanytelbusiness.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.fanytelbusiness.R;
import com.app.fanytelbusiness.binding.NumberSearchBindingImpl;

/** The number search screen. */
public class NumberSearchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.number_search, null);
        new NumberSearchBindingImpl(null, root);
        setContentView(root);
    }
}
