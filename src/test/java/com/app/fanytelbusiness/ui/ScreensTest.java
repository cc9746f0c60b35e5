/*
 * Checks each screen activity and its binding under Robolectric. A screen is opened through the
 * full activity lifecycle, its binding is read from the root view's tag, and each binding field is
 * compared by identity with the view found by resource id, so a field tied to the wrong view
 * fails. Plan screens are also checked by the texts they show, collected from the view tree, both
 * with a plan passed in and after one is set on the binding.
 */
package com.app.fanytelbusiness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.fanytelbusiness.R;
import com.app.fanytelbusiness.binding.NumberListBinding;
import com.app.fanytelbusiness.binding.NumberSearchBinding;
import com.app.fanytelbusiness.binding.PlanBinding;
import com.app.fanytelbusiness.binding.PlanSummaryBinding;
import com.app.fanytelbusiness.binding.PlanSummaryBindingImpl;
import com.app.fanytelbusiness.binding.RejectedNumbersBinding;
import com.app.fanytelbusiness.binding.SubscriptionBinding;
import com.app.fanytelbusiness.data.model.SubscriptionPlan;
import com.cacore.services.CACommonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** S1 to S6: each screen opens from its activity and its binding holds the views its slots name. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Shared plan whose prices 9.99, 99.0 and 19.99 appear in the labels checked below.
     */
    private static final SubscriptionPlan PLAN = new SubscriptionPlan("US number", "A local number", "12 months", 9.99, 99.0, 19.99);

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start and resume, so the views are inflated and bound before the
        // test reads them.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The binding of the screen's root view. */
    private static Object binding(Activity screen) {
        // The binding is expected as the tag of the root view, the first child of
        // android.R.id.content; each test casts it to the screen's type.
        return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).getTag();
    }

    private static List<String> texts(View view, List<String> texts) {
        // Buttons and edit fields extend TextView, so their text is collected too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    @Test
    public void theNumberListOpensAndStartsTheService() {
        NumberListActivity screen = open(NumberListActivity.class);
        NumberListBinding binding = (NumberListBinding) binding(screen);
        assertSame(screen.findViewById(R.id.addNumberLayout), binding.addNumberLayout);
        assertSame(screen.findViewById(R.id.backImg), binding.backImage);
        assertSame(screen.findViewById(R.id.noDataFoundTv), binding.noDataFoundText);
        assertSame(screen.findViewById(R.id.numbersRv), binding.numbersRecyclerView);
        // Opening the list must also start CACommonService, seen as the next service Robolectric
        // recorded.
        assertEquals(CACommonService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theNumberSearchOpensWithTheDropDownAsDropDownImage() {
        NumberSearchActivity screen = open(NumberSearchActivity.class);
        NumberSearchBinding binding = (NumberSearchBinding) binding(screen);
        assertSame(screen.findViewById(R.id.backImg), binding.backImage);
        assertSame(screen.findViewById(R.id.cancel), binding.cancelButton);
        assertSame(screen.findViewById(R.id.cityNameTv), binding.cityNameSpinner);
        assertSame(screen.findViewById(R.id.countryCodeLayout), binding.countryCodeLayout);
        assertSame(screen.findViewById(R.id.countryCodeTv), binding.countryCodeText);
        assertSame(screen.findViewById(R.id.didRV), binding.didRecyclerView);
        assertSame(screen.findViewById(R.id.dropDownImg1), binding.dropDownImage);
        // The drop-down field must be dropDownImg1, not the flag image beside it.
        assertNotSame(screen.findViewById(R.id.flage), binding.dropDownImage);
        assertSame(screen.findViewById(R.id.getNumberLayout), binding.getNumberLayout);
        assertSame(screen.findViewById(R.id.getNumebrs), binding.getNumbersButton);
        assertSame(screen.findViewById(R.id.listlayout), binding.listLayout);
        assertSame(screen.findViewById(R.id.noDataFoundTv), binding.noDataFoundText);
        assertSame(screen.findViewById(R.id.numberTv), binding.numberSpinner);
        assertSame(screen.findViewById(R.id.searchCancel), binding.searchCancelText);
        assertSame(screen.findViewById(R.id.searchEdt), binding.searchEdit);
        assertSame(screen.findViewById(R.id.searchLayout), binding.searchLayout);
    }

    @Test
    public void thePlanScreenShowsTheGivenPlan() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanActivity.class).putExtra(PlanActivity.EXTRA_PLAN, PLAN);
        PlanActivity screen = Robolectric.buildActivity(PlanActivity.class, intent).setup().get();
        List<String> texts = texts(screen.findViewById(R.id.countryLayout), new ArrayList<>());
        // Labels built from the plan: 9.99 with "/month", 99.0 with "/12-months", and the three
        // description strings.
        for (String label : new String[]{"$ 9.99/month", "$ 99.0/12-months", "US number", "A local number", "12 months"}) {
            assertTrue(label, texts.contains(label));
        }
        // Counting two matches each for 19.99 and 9.99 checks that both prices appear twice on the
        // screen.
        assertEquals(2, texts.stream().filter("$ 19.99"::equals).count());
        assertEquals(2, texts.stream().filter("$ 9.99"::equals).count());
        PlanBinding binding = (PlanBinding) binding(screen);
        assertSame(screen.findViewById(R.id.iv_flag), binding.flagImage);
        assertSame(screen.findViewById(R.id.check_year), binding.yearCheckBox);
        assertSame(screen.findViewById(R.id.tv_usnumber), binding.usNumberText);
    }

    @Test
    public void planLabelsReadNullWithoutAPlanAndFollowSetPlan() {
        PlanActivity screen = open(PlanActivity.class);
        PlanBinding binding = (PlanBinding) binding(screen);
        // With no plan extra the plan is null, and the price labels render as "$ null".
        assertEquals("$ null", binding.monthlyPrice.getText().toString());
        assertTrue(texts(screen.findViewById(R.id.countryLayout), new ArrayList<>()).contains("$ null/12-months"));

        binding.setPlan(new SubscriptionPlan("Two", "", "1 month", 5.0, 50.0, 1.0));
        // executePendingBindings applies the new plan at once, so the labels can be read straight
        // after.
        binding.executePendingBindings();
        assertEquals("$ 5.0", binding.monthlyPrice.getText().toString());
        assertTrue(texts(screen.findViewById(R.id.countryLayout), new ArrayList<>()).contains("$ 50.0/12-months"));
    }

    @Test
    public void aPlanSummaryRowShowsItsPlan() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.plan_summary, null);
        // The binding is built directly on an inflated row with a null first argument, without any
        // activity.
        PlanSummaryBinding binding = new PlanSummaryBindingImpl(null, row);
        binding.setPlan(PLAN);
        binding.executePendingBindings();
        assertEquals("$ 9.99/month", binding.priceText.getText().toString());
        assertEquals("12 months", binding.dateText.getText().toString());
        assertEquals("US number", binding.statusText.getText().toString());
        assertEquals("A local number", binding.expiryText.getText().toString());
        // The row's root view itself is the rootLayout field.
        assertSame(row, binding.rootLayout);
        assertSame(row.findViewById(R.id.selectCheckbox), binding.checkImage);
        assertSame(row.findViewById(R.id.flagImage), binding.flagImage);
    }

    @Test
    public void theRejectedNumbersOpen() {
        RejectedNumbersActivity screen = open(RejectedNumbersActivity.class);
        RejectedNumbersBinding binding = (RejectedNumbersBinding) binding(screen);
        assertSame(screen.findViewById(R.id.tv_rejected), binding.rejectedText);
        assertSame(screen.findViewById(R.id.addNumberLayout), binding.addNumberLayout);
        assertSame(screen.findViewById(R.id.backImg), binding.backImage);
        assertSame(screen.findViewById(R.id.noDataFoundTv), binding.noDataFoundText);
        assertSame(screen.findViewById(R.id.numbersRv), binding.numbersRecyclerView);
    }

    @Test
    public void theSubscriptionOpensWithItsViewsUnderTheRoot() {
        SubscriptionActivity screen = open(SubscriptionActivity.class);
        View root = ((SubscriptionBinding) binding(screen)).getRoot();
        // Only presence under the binding's root is checked here, not which binding field holds
        // each view.
        for (int id : new int[]{R.id.ll_monthly_cost, R.id.ll_monthly_subscription_new, R.id.check_monthly, R.id.tv_number_price,
                R.id.tv_subscription, R.id.expair_date, R.id.ll_do_not_disturbe, R.id.tv_donotdis, R.id.dnd_select_iv,
                R.id.tv_dnd_enable, R.id.success_purchase_ok, R.id.ll_number_purchased, R.id.iv_flag, R.id.tv_usnumber_purchased,
                R.id.headerLayout, R.id.backImg}) {
            assertNotNull(root.findViewById(id));
        }
    }
}
