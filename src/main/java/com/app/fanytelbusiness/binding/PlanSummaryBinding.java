/*
 * Declares view fields for a plan summary row and the plan variable it shows, leaving setPlan and
 * the actual binding to a subclass.
 */
package com.app.fanytelbusiness.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PlanSummaryBinding extends ViewDataBinding {
    public final ImageView checkImage;
    public final TextView dateText;
    public final ImageView flagImage;
    public final TextView priceText;
    public final TextView statusText;
    public final ConstraintLayout rootLayout;
    public final TextView expiryText;
    protected com.app.fanytelbusiness.data.model.SubscriptionPlan mPlan;

    /**
     * Several fields take arguments under other names: dateText from availableToDate, priceText
     * from cityName, checkImage from selectCheckbox, statusText from expiryDate and expiryText
     * from toggle. The tag and deliveryTag arguments are not kept.
     */
    protected PlanSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView availableToDate, TextView cityName, ImageView flagImage, ImageView selectCheckbox,
        LinearLayout tag, ImageView deliveryTag, TextView expiryDate, ConstraintLayout rootLayout,
        TextView toggle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateText = availableToDate;
        this.priceText = cityName;
        this.flagImage = flagImage;
        this.checkImage = selectCheckbox;
        this.statusText = expiryDate;
        this.rootLayout = rootLayout;
        this.expiryText = toggle;
    }

    public abstract void setPlan(com.app.fanytelbusiness.data.model.SubscriptionPlan Plan);
}
