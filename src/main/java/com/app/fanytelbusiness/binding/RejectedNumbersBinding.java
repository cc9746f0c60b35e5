/*
 * Holds typed references to the rejected-numbers screen's views, including a list, an empty-state
 * text and a rejected label. The subclass fills them in from the mapped layout.
 */
package com.app.fanytelbusiness.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RejectedNumbersBinding extends ViewDataBinding {
    public final LinearLayout addNumberLayout;
    public final ImageView backImage;
    public final TextView noDataFoundText;
    public final RecyclerView numbersRecyclerView;
    public final TextView rejectedText;

    /**
     * Views must arrive in this order, which the subclass's casts follow. The header and body
     * layouts are taken but not stored.
     */
    protected RejectedNumbersBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout addNumberLayout, ImageView backImage, ConstraintLayout headerLayout,
        ConstraintLayout layoutBody, TextView noDataFoundText, RecyclerView numbersRecyclerView,
        TextView rejectedText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addNumberLayout = addNumberLayout;
        this.backImage = backImage;
        this.noDataFoundText = noDataFoundText;
        this.numbersRecyclerView = numbersRecyclerView;
        this.rejectedText = rejectedText;
    }
}
