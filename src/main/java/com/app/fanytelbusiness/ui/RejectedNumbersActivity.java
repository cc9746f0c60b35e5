/*
 * Rejected numbers screen: inflates its layout, binds it with no binding component and shows the
 * root view, keeping no reference to the binding.
 */
package com.app.fanytelbusiness.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.fanytelbusiness.R;
import com.app.fanytelbusiness.binding.RejectedNumbersBindingImpl;

/** The rejected numbers screen. */
public class RejectedNumbersActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.rejected_numbers, null);
        new RejectedNumbersBindingImpl(null, root);
        setContentView(root);
    }
}
