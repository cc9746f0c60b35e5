/*
 * Data binding for a plan summary row. The constructor maps the nine views of the inflated layout,
 * and each change to the plan sets a dirty bit and asks for a rebind. executeBindings later takes
 * and clears those bits under the lock. If the plan bit or the full-invalidate bit is set, it
 * writes the plan's monthly price label, period, title and description into four text views. Every
 * read and write of mDirtyFlags happens inside synchronized(this), so a setPlan on one thread and
 * a rebind on another cannot lose a bit.
 */
package com.app.fanytelbusiness.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.fanytelbusiness.R;

/**
 * Fills four text views of a plan summary row from a SubscriptionPlan.
 */
public class PlanSummaryBindingImpl extends PlanSummaryBinding {

    /**
     * No included layouts, so mapBindings needs only the id table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root, which is rootLayout, and the eight ids use slots 1 to 8.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.availableToDate, 1);
        sViewsWithIds.put(R.id.cityName, 2);
        sViewsWithIds.put(R.id.flagImage, 3);
        sViewsWithIds.put(R.id.selectCheckbox, 4);
        sViewsWithIds.put(R.id.tag, 5);
        sViewsWithIds.put(R.id.deliveryTag, 6);
        sViewsWithIds.put(R.id.expiryDate, 7);
        sViewsWithIds.put(R.id.toggle, 8);
    }
    /**
     * Bit 0x1 means the plan changed and bit 0x2 means everything must be rebound; the -1 start is
     * replaced by 2 as soon as the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public PlanSummaryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 9 is the view count: the root in slot 0 plus the eight ids mapped to slots 1 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PlanSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slot numbers from sViewsWithIds, so moving an id to another slot or
        // changing a view's type in the layout makes a cast throw ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the root layout's tag and marks the root view as belonging to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Sets only the full-invalidate bit, replacing any bits already pending.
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
        // The copy and clear happen under the lock, so a setPlan that arrives during this pass
        // sets a fresh bit and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Double planMonthlyPrice = null;
        java.lang.String planTitle = null;
        java.lang.String planDescription = null;
        java.lang.String planPeriod = null;
        java.lang.String monthlyLabel = null;
        // Read once into a local so the whole pass works on one plan object.
        com.app.fanytelbusiness.data.model.SubscriptionPlan plan = mPlan;

        // 0x3 covers both the plan bit and the invalidate bit. After the constructor the flags are
        // 2, and 2 & 3 = 2, so the first pass writes the views even before any plan is set.
        if ((dirtyFlags & 0x3L) != 0) {
            // With no plan the four values stay null, so the period, title and description views
            // are set to null.
            if (plan != null) {
                planMonthlyPrice = plan.getMonthlyPrice();
                planTitle = plan.getTitle();
                planDescription = plan.getDescription();
                planPeriod = plan.getPeriod();
            }
            // Built as PlanBindingImpl builds its monthly label, so no plan reads "$ null/month".
            monthlyLabel = ("$ ") + (planMonthlyPrice) + ("/month");

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, monthlyLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, planPeriod);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, planTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.expiryText, planDescription);
        }
    }

    @Override
    public void setPlan(com.app.fanytelbusiness.data.model.SubscriptionPlan Plan) {
        this.mPlan = Plan;
        synchronized(this) {
            // ORs in the plan bit so a pending full invalidate is kept.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear of the change before the rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
}
