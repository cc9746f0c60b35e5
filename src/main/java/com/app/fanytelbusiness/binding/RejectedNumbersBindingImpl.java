/*
 * Creates the rejected-numbers binding. mapBindings collects the root and seven id-tagged views
 * into an eight-slot array, the private constructor casts them into the parent's parameter order,
 * and the root is tagged and marked dirty. No variables are bound, so executeBindings only clears
 * the flag.
 */
package com.app.fanytelbusiness.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.fanytelbusiness.R;

public class RejectedNumbersBindingImpl extends RejectedNumbersBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * tv_rejected sits at slot 3 yet is passed last to the parent as rejectedText, so slot numbers
     * follow this table, not the parameter order.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerLayout, 1);
        sViewsWithIds.put(R.id.backImg, 2);
        sViewsWithIds.put(R.id.tv_rejected, 3);
        sViewsWithIds.put(R.id.lyt_body, 4);
        sViewsWithIds.put(R.id.noDataFoundTv, 5);
        sViewsWithIds.put(R.id.numbersRv, 6);
        sViewsWithIds.put(R.id.addNumberLayout, 7);
    }
    /**
     * Starts at -1 and is set to 1 by invalidateAll. hasPendingBindings stays true until
     * executeBindings zeroes it.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public RejectedNumbersBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RejectedNumbersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        // Slot 0 is always the root ConstraintLayout. It is kept privately, and the binding is
        // attached to the root view before the first invalidate.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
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
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
}
