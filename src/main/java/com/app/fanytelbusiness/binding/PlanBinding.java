/*
 * Declares the plan-purchase screen's view fields and the plan variable that drives its text. The
 * subclass maps and casts the views. setPlan stores a SubscriptionPlan in mPlan and schedules a
 * rebind that writes its prices and labels into the views.
 */
package com.app.fanytelbusiness.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PlanBinding extends ViewDataBinding {
    /**
     * Set through setPlan, which also marks the binding dirty; assigning it directly would not by
     * itself schedule a refresh of the views.
     */
    protected com.app.fanytelbusiness.data.model.SubscriptionPlan mPlan;
    public final ImageView backImage;
    public final Button cancelButton;
    public final CheckBox monthCheckBox;
    public final CheckBox yearCheckBox;
    public final TextView monthlyPrice;
    public final ImageView flagImage;
    public final LinearLayout monthlyOptionLayout;
    public final LinearLayout totalAmountLayout;
    public final LinearLayout yearlyOptionLayout;
    public final Button purchaseButton;
    public final TextView totalAmount;
    public final TextView usNumberText;

    /**
     * Of the many views passed in, only some are kept. Several fields take a differently named
     * argument, such as monthlyPrice from cityNameText, flagImage from iv_flag, and the option
     * layouts from ll_monthly, ll_totalamount and ll_yearly.
     */
    protected PlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView backImage, Button cancelButton, CheckBox monthCheckBox, CheckBox yearCheckBox,
        LinearLayout cityLayout, TextView cityNameText, LinearLayout countryCodeLayout, View divider1,
        View divider2, View divider3, View divider4, View divider5, ConstraintLayout headerLayout,
        ImageView iv_flag, LinearLayout ll_monthly, LinearLayout ll_monthly_subscription,
        LinearLayout ll_number1, LinearLayout ll_numberLayout, LinearLayout ll_setup_total,
        LinearLayout ll_totalamount, LinearLayout ll_yearly, LinearLayout ll_yearly_subscription,
        LinearLayout monthlyLayout, LinearLayout onTimeLayout, Button purchaseButton,
        ImageView save_img, TextView ttt, TextView totalAmount, TextView usNumberText,
        View vv_total) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.cancelButton = cancelButton;
        this.monthCheckBox = monthCheckBox;
        this.yearCheckBox = yearCheckBox;
        this.monthlyPrice = cityNameText;
        this.flagImage = iv_flag;
        this.monthlyOptionLayout = ll_monthly;
        this.totalAmountLayout = ll_totalamount;
        this.yearlyOptionLayout = ll_yearly;
        this.purchaseButton = purchaseButton;
        this.totalAmount = totalAmount;
        this.usNumberText = usNumberText;
    }

    /**
     * Implemented to store the plan and mark it dirty, so the next rebind refreshes the plan
     * texts.
     */
    public abstract void setPlan(com.app.fanytelbusiness.data.model.SubscriptionPlan Plan);
}
