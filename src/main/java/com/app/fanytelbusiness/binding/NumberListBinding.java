/*
 * Holds typed references to the number-list screen's views so callers reach them without
 * findViewById. The subclass supplies each view already cast from the mapped layout.
 */
package com.app.fanytelbusiness.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class NumberListBinding extends ViewDataBinding {
    public final LinearLayout addNumberLayout;
    public final ImageView backImage;
    public final TextView noDataFoundText;
    public final RecyclerView numbersRecyclerView;

    /**
     * Takes every mapped view in a fixed order, which the subclass's casts follow. The header and
     * body layouts are taken but not stored, so only four views stay reachable as fields.
     */
    protected NumberListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout addNumberLayout, ImageView backImage, ConstraintLayout headerLayout,
        ConstraintLayout layoutBody, TextView noDataFoundText, RecyclerView numbersRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addNumberLayout = addNumberLayout;
        this.backImage = backImage;
        this.noDataFoundText = noDataFoundText;
        this.numbersRecyclerView = numbersRecyclerView;
    }
}
