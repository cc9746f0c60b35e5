/*
 * Plan screen: inflates the plan layout, hands the SubscriptionPlan from the launching Intent's
 * EXTRA_PLAN extra to the binding, then shows the root view.
 */
package com.app.fanytelbusiness.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.fanytelbusiness.R;
import com.app.fanytelbusiness.binding.PlanBindingImpl;
import com.app.fanytelbusiness.data.model.SubscriptionPlan;

/** The plan screen; it shows the plan given as the EXTRA_PLAN extra. */
public class PlanActivity extends Activity {

    /**
     * Key under which callers put a Serializable SubscriptionPlan.
     */
    public static final String EXTRA_PLAN = "plan";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.plan, null);
        PlanBindingImpl binding = new PlanBindingImpl(null, root);
        // A missing extra reaches setPlan as null; an extra of another type makes the cast throw
        // ClassCastException.
        binding.setPlan((SubscriptionPlan) getIntent().getSerializableExtra(EXTRA_PLAN));
        setContentView(root);
    }
}
