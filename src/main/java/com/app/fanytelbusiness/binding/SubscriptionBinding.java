/*
 * Base binding for the subscription screen. It takes the screen's views from its subclass but
 * stores none of them, so none are reachable through fields of this class.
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

public abstract class SubscriptionBinding extends ViewDataBinding {


    /**
     * The view arguments must match the subclass's casts in order. Only the component, root and
     * local field count reach ViewDataBinding.
     */
    protected SubscriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView backImage, CheckBox monthlyCheck, ImageView dndSelect, TextView expairDate,
        ConstraintLayout headerLayout, ImageView iv_flag, LinearLayout llDoNotDisturbe,
        LinearLayout llMonthlyCost, LinearLayout llMonthlySubscriptionNew,
        LinearLayout llNumberPurchased, Button successPurchaseOkBtn, TextView tvDndEnable,
        TextView tvDonotdis, TextView tvNumberPrice, TextView tvSubscription,
        TextView tvUSNumberPurchased) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
