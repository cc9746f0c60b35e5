/*
 * Launch screen: starts CACommonService, which fills in the shared context and download folder,
 * then inflates the number list layout and binds it with no binding component.
 */
package com.app.fanytelbusiness.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.fanytelbusiness.R;
import com.app.fanytelbusiness.binding.NumberListBindingImpl;

import com.cacore.services.CACommonService;

/** The number list screen; the app starts here, and starts its service. */
public class NumberListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startService only asks for the service; its onCreate runs later on the main thread, so
        // code in this method cannot yet rely on CACommonService.context.
        startService(new Intent(this, CACommonService.class));
        View root = getLayoutInflater().inflate(R.layout.number_list, null);
        // The binding object is not stored; only the inflated root is set as content.
        new NumberListBindingImpl(null, root);
        setContentView(root);
    }
}
