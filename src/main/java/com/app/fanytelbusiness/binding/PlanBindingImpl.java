/*
 * Binds a SubscriptionPlan to the plan-purchase layout. Construction maps 39 view slots, keeps the
 * nine text views the layout fills from the plan, and schedules a first bind; setPlan sets a dirty
 * bit and schedules another. executeBindings copies and clears the flags under the lock, formats
 * the prices outside it, and writes the plan's title, description, period and price labels into
 * those views.
 */
package com.app.fanytelbusiness.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.fanytelbusiness.R;

public class PlanBindingImpl extends PlanBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids fill slots 10 to 38. Slots 1 to 9 are not in this table, yet the constructor reads them
     * as the plan text views, and slot 0 is the root, so mapBindings is asked for 39 entries.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_monthly, 10);
        sViewsWithIds.put(R.id.ll_monthly_subscription, 11);
        sViewsWithIds.put(R.id.check_month, 12);
        sViewsWithIds.put(R.id.ll_yearly, 13);
        sViewsWithIds.put(R.id.ttt, 14);
        sViewsWithIds.put(R.id.save_img, 15);
        sViewsWithIds.put(R.id.ll_yearly_subscription, 16);
        sViewsWithIds.put(R.id.check_year, 17);
        sViewsWithIds.put(R.id.ll_setup_total, 18);
        sViewsWithIds.put(R.id.vv_total, 19);
        sViewsWithIds.put(R.id.ll_totalamount, 20);
        sViewsWithIds.put(R.id.tv_totalamount, 21);
        sViewsWithIds.put(R.id.countryLayout, 22);
        sViewsWithIds.put(R.id.divider1, 23);
        sViewsWithIds.put(R.id.purchaseButton, 24);
        sViewsWithIds.put(R.id.cancel, 25);
        sViewsWithIds.put(R.id.cityLayout, 26);
        sViewsWithIds.put(R.id.divider2, 27);
        sViewsWithIds.put(R.id.ll_numberLayout, 28);
        sViewsWithIds.put(R.id.divider3, 29);
        sViewsWithIds.put(R.id.oneTimeLayout, 30);
        sViewsWithIds.put(R.id.divider4, 31);
        sViewsWithIds.put(R.id.monthlyLayout, 32);
        sViewsWithIds.put(R.id.divider5, 33);
        sViewsWithIds.put(R.id.ll_number, 34);
        sViewsWithIds.put(R.id.iv_flag, 35);
        sViewsWithIds.put(R.id.tv_usnumber, 36);
        sViewsWithIds.put(R.id.headerLayout, 37);
        sViewsWithIds.put(R.id.backImg, 38);
    }
    /**
     * Bit 0x1 is set by setPlan and bit 0x2 by invalidateAll, and executeBindings refreshes text
     * when either is set (mask 0x3). The initial -1 has every bit set.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;
    private final TextView monthlySubscriptionText;
    private final TextView yearlySubscriptionText;
    private final TextView oneTimePriceText;
    private final TextView titleText;
    private final TextView descriptionText;
    private final TextView periodText;
    private final TextView oneTimeTotalText;
    private final TextView monthlyTotalText;

    public PlanBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    private PlanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[38]
            , (android.widget.Button) bindings[25]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.CheckBox) bindings[17]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[22]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.Button) bindings[24]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[36]
            , (android.view.View) bindings[19]
            );
        // Each text view this binding writes to has its tag cleared after it is taken from the
        // bindings array, and the root is tagged with this binding before the first invalidate.
        this.monthlyPrice.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.monthlySubscriptionText = (android.widget.TextView) bindings[1];
        this.monthlySubscriptionText.setTag(null);
        this.yearlySubscriptionText = (android.widget.TextView) bindings[2];
        this.yearlySubscriptionText.setTag(null);
        this.oneTimePriceText = (android.widget.TextView) bindings[3];
        this.oneTimePriceText.setTag(null);
        this.titleText = (android.widget.TextView) bindings[4];
        this.titleText.setTag(null);
        this.descriptionText = (android.widget.TextView) bindings[5];
        this.descriptionText.setTag(null);
        this.periodText = (android.widget.TextView) bindings[6];
        this.periodText.setTag(null);
        this.oneTimeTotalText = (android.widget.TextView) bindings[7];
        this.oneTimeTotalText.setTag(null);
        this.monthlyTotalText = (android.widget.TextView) bindings[8];
        this.monthlyTotalText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the 0x2 bit, replacing any pending 0x1 from setPlan. Both fall inside the 0x3
     * mask, so the next executeBindings still rewrites every plan text.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying the flags and zeroing them inside the lock means a setPlan that races with this
        // pass sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Double planMonthlyPrice = null;
        java.lang.Double planYearlyPrice = null;
        java.lang.Double planOneTimePrice = null;
        java.lang.String monthlyPriceLabel = null;
        java.lang.String planDescription = null;
        java.lang.String planPeriod = null;
        java.lang.String yearlyPriceLabel = null;
        // Reads mPlan once into a local, so all nine texts come from the same plan object even if
        // setPlan runs during the pass.
        com.app.fanytelbusiness.data.model.SubscriptionPlan plan = mPlan;
        java.lang.String planTitle = null;
        java.lang.String monthlyLabel = null;
        java.lang.String oneTimePriceLabel = null;
        java.lang.String yearlyLabel = null;

        // With a null plan the price locals stay null, and Java string concatenation turns each
        // into "null". The price views then show "$ null", and the title, description and period
        // views get null text.
        if ((dirtyFlags & 0x3L) != 0) {
            if (plan != null) {
                planMonthlyPrice = plan.getMonthlyPrice();
                planDescription = plan.getDescription();
                planTitle = plan.getTitle();
                planPeriod = plan.getPeriod();
                planYearlyPrice = plan.getYearlyPrice();
                planOneTimePrice = plan.getOneTimePrice();
            }

            // Example: a monthly price of 9.99 and a yearly price of 99.0 give "$ 9.99" and "$
            // 99.0", then "$ 9.99/month" and "$ 99.0/12-months". The Double is printed with
            // Double.toString, so whole values keep the ".0".
            monthlyPriceLabel = ("$ ") + (planMonthlyPrice);
            yearlyPriceLabel = ("$ ") + (planYearlyPrice);
            oneTimePriceLabel = ("$ ") + (planOneTimePrice);
            monthlyLabel = monthlyPriceLabel + ("/month");
            yearlyLabel = yearlyPriceLabel + ("/12-months");
        }
        // The same mask guards the writes, so text views are touched only when the plan changed or
        // the whole binding was invalidated. The monthly and one-time price labels each go to two
        // views.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.monthlyPrice, monthlyPriceLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.monthlySubscriptionText, monthlyLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.yearlySubscriptionText, yearlyLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.oneTimePriceText, oneTimePriceLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, planTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, planDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.periodText, planPeriod);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.oneTimeTotalText, oneTimePriceLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.monthlyTotalText, monthlyPriceLabel);
        }
    }

    /**
     * Stores the plan before marking 0x1, so the scheduled pass reads the new value.
     * notifyPropertyChanged then tells property-change listeners registered on this binding,
     * before requestRebind schedules executeBindings.
     */
    @Override
    public void setPlan(com.app.fanytelbusiness.data.model.SubscriptionPlan Plan) {
        this.mPlan = Plan;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
}
