/*
 * Launches five of the app's screens under Robolectric and prints each one's view tree to standard
 * output, for reading rather than asserting. The launcher opens first and the common service is
 * then created by hand; the plan screen receives a SubscriptionPlan through an intent extra. Each
 * printed line gives the view's class, its resource entry name or "(no id)", and a TextView's text
 * in quotes, indented by depth.
 */
package com.app.fanytelbusiness;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.fanytelbusiness.data.model.SubscriptionPlan;
import com.app.fanytelbusiness.ui.NumberListActivity;
import com.app.fanytelbusiness.ui.NumberSearchActivity;
import com.app.fanytelbusiness.ui.PlanActivity;
import com.app.fanytelbusiness.ui.RejectedNumbersActivity;
import com.app.fanytelbusiness.ui.SubscriptionActivity;
import com.cacore.services.CACommonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android would and prints what each screen shows. Not a test:
 * run it with {@code mvn -B -q test -Dtest=StartApp} (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity launcher = Robolectric.buildActivity(NumberListActivity.class).setup().get();
        // Android runs the service the launcher started; Robolectric leaves that to the host.
        Robolectric.buildService(CACommonService.class).create();
        print(launcher);
        print(Robolectric.buildActivity(NumberSearchActivity.class).setup().get());
        // These values feed the price and description labels the plan screen prints.
        SubscriptionPlan plan = new SubscriptionPlan("US number", "A local number", "12 months", 9.99, 99.0, 19.99);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanActivity.class).putExtra(PlanActivity.EXTRA_PLAN, plan);
        print(Robolectric.buildActivity(PlanActivity.class, intent).setup().get());
        print(Robolectric.buildActivity(RejectedNumbersActivity.class).setup().get());
        print(Robolectric.buildActivity(SubscriptionActivity.class).setup().get());
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        // The first child of android.R.id.content is the root of the layout the activity set.
        print(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0), "");
    }

    private static void print(View view, String indent) {
        // Views without an id print "(no id)" instead of being looked up in resources.
        String id = view.getId() == View.NO_ID ? "(no id)" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup) {
            // Children are printed depth-first, two spaces deeper per level.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
