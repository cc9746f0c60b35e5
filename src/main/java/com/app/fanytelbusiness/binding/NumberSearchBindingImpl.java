/*
 * Wires the number-search layout to its binding. A static id table tells mapBindings which slot
 * each view lands in, the private constructor casts those slots into the parent's parameter order,
 * and the root is tagged and marked dirty. No variables are bound, so rebinding does nothing
 * beyond clearing the dirty flag.
 */
package com.app.fanytelbusiness.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.fanytelbusiness.R;

public class NumberSearchBindingImpl extends NumberSearchBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 21 come from this table and slot 0 holds the root, which is why mapBindings is
     * asked for 22 entries. Adding a mapped view means adding an id here and raising that count.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.listlayout, 1);
        sViewsWithIds.put(R.id.searchLayout, 2);
        sViewsWithIds.put(R.id.searchEdt, 3);
        sViewsWithIds.put(R.id.searchImg, 4);
        sViewsWithIds.put(R.id.searchCancel, 5);
        sViewsWithIds.put(R.id.didRV, 6);
        sViewsWithIds.put(R.id.noDataFoundTv, 7);
        sViewsWithIds.put(R.id.getNumberLayout, 8);
        sViewsWithIds.put(R.id.getNumebrs, 9);
        sViewsWithIds.put(R.id.cancel, 10);
        sViewsWithIds.put(R.id.cityLayout, 11);
        sViewsWithIds.put(R.id.dropDownImg, 12);
        sViewsWithIds.put(R.id.cityNameTv, 13);
        sViewsWithIds.put(R.id.numberLayout, 14);
        sViewsWithIds.put(R.id.dropDownImg1, 15);
        sViewsWithIds.put(R.id.numberTv, 16);
        sViewsWithIds.put(R.id.countryCodeLayout, 17);
        sViewsWithIds.put(R.id.countryCodeTv, 18);
        sViewsWithIds.put(R.id.flage, 19);
        sViewsWithIds.put(R.id.headerLayout, 20);
        sViewsWithIds.put(R.id.backImg, 21);
    }
    /**
     * Starts with every bit set, and invalidateAll narrows it to 1. Either way, hasPendingBindings
     * reports true until executeBindings clears it to zero.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public NumberSearchBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private NumberSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match the table above. For instance, searchEdt maps to 3, so slot 3
        // is cast to EditText for the searchEdit parameter, and slot 15 (dropDownImg1) fills the
        // parameter the parent stores as dropDownImage.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[21]
            , (android.widget.Button) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.Spinner) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.Button) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.Spinner) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks the binding dirty under the lock before scheduling, so a concurrent hasPendingBindings
     * sees the pending state.
     */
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
