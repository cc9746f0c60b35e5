/*
 * Maps the subscription layout's root and sixteen id-tagged views into a seventeen-slot array and
 * hands them, cast in parameter order, to the parent. The binding has no variables: invalidateAll
 * marks it dirty and schedules a pass, and executeBindings just clears the flags.
 */
package com.app.fanytelbusiness.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.fanytelbusiness.R;

public class SubscriptionBindingImpl extends SubscriptionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers here decide the casts below. For example, check_monthly is slot 3 and is cast
     * to CheckBox for the monthlyCheck parameter, while backImg at 16 fills the first view
     * parameter.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_monthly_cost, 1);
        sViewsWithIds.put(R.id.ll_monthly_subscription_new, 2);
        sViewsWithIds.put(R.id.check_monthly, 3);
        sViewsWithIds.put(R.id.tv_number_price, 4);
        sViewsWithIds.put(R.id.tv_subscription, 5);
        sViewsWithIds.put(R.id.expair_date, 6);
        sViewsWithIds.put(R.id.ll_do_not_disturbe, 7);
        sViewsWithIds.put(R.id.tv_donotdis, 8);
        sViewsWithIds.put(R.id.dnd_select_iv, 9);
        sViewsWithIds.put(R.id.tv_dnd_enable, 10);
        sViewsWithIds.put(R.id.success_purchase_ok, 11);
        sViewsWithIds.put(R.id.ll_number_purchased, 12);
        sViewsWithIds.put(R.id.iv_flag, 13);
        sViewsWithIds.put(R.id.tv_usnumber_purchased, 14);
        sViewsWithIds.put(R.id.headerLayout, 15);
        sViewsWithIds.put(R.id.backImg, 16);
    }
    /**
     * Starts with every bit set, and invalidateAll replaces it with 2. Any nonzero value makes
     * hasPendingBindings return true.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public SubscriptionBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private SubscriptionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[16]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.Button) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            );
        // The root is read from slot 0 and its tag is cleared. setRootTag then links this binding
        // to the root view, so it can be looked up from that view later.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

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

    /**
     * Nothing in this layout is bound to data, so a pass only resets the flags to zero, which ends
     * the pending state.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
}
