/*
 * Exposes the number-search screen's views as public fields: the search box, results list, city
 * and number spinners, country code row and action buttons. The subclass casts each mapped view
 * and passes it in, and callers read these fields to wire listeners and fill data.
 */
package com.app.fanytelbusiness.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class NumberSearchBinding extends ViewDataBinding {
    public final ImageView backImage;
    public final Button cancelButton;
    public final Spinner cityNameSpinner;
    public final ConstraintLayout countryCodeLayout;
    public final TextView countryCodeText;
    public final RecyclerView didRecyclerView;
    public final ImageView dropDownImage;
    public final ConstraintLayout getNumberLayout;
    public final Button getNumbersButton;
    public final ConstraintLayout listLayout;
    public final TextView noDataFoundText;
    public final Spinner numberSpinner;
    public final TextView searchCancelText;
    public final EditText searchEdit;
    public final RelativeLayout searchLayout;

    /**
     * Parameters arrive in a fixed order that the subclass's casts must match; swapping two of the
     * same type would still compile but bind the wrong view. The city, number and header layouts,
     * the flag image and the search image are taken but not stored.
     */
    protected NumberSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView backImage, Button cancelButton, ConstraintLayout cityLayout, Spinner cityNameSpinner,
        ConstraintLayout countryCodeLayout, TextView countryCodeText, RecyclerView didRecyclerView,
        ImageView dropDownImage, ImageView flagImage, ImageView dropDownImage1,
        ConstraintLayout getNumberLayout, Button getNumbersButton, ConstraintLayout headerLayout,
        ConstraintLayout listLayout, TextView noDataFoundText, ConstraintLayout numberLayout,
        Spinner numberSpinner, TextView searchCancelText, EditText searchEdit, ImageView searchImage,
        RelativeLayout searchLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.cancelButton = cancelButton;
        this.cityNameSpinner = cityNameSpinner;
        this.countryCodeLayout = countryCodeLayout;
        this.countryCodeText = countryCodeText;
        this.didRecyclerView = didRecyclerView;
        // The dropDownImage field holds the dropDownImage1 argument, not the dropDownImage one, so
        // it refers to the view the subclass passes in that later slot.
        this.dropDownImage = dropDownImage1;
        this.getNumberLayout = getNumberLayout;
        this.getNumbersButton = getNumbersButton;
        this.listLayout = listLayout;
        this.noDataFoundText = noDataFoundText;
        this.numberSpinner = numberSpinner;
        this.searchCancelText = searchCancelText;
        this.searchEdit = searchEdit;
        this.searchLayout = searchLayout;
    }
}
