/*
 * Immutable holder for one plan's title, description, period and three prices, made Serializable
 * so it can travel as an Intent extra such as PlanActivity.EXTRA_PLAN. The prices are boxed
 * Double, so any of them may be null, and each getter returns exactly what the constructor
 * received.
 */
package com.app.fanytelbusiness.data.model;

import java.io.Serializable;

/**
 * A number plan that the plan screens show.
 */
public class SubscriptionPlan implements Serializable {
    private final String title;
    private final String description;
    private final String period;
    private final Double monthlyPrice;
    private final Double yearlyPrice;
    private final Double oneTimePrice;

    /**
     * Stores the arguments as given with no checks; nulls are kept.
     */
    public SubscriptionPlan(String title, String description, String period, Double monthlyPrice,
        Double yearlyPrice, Double oneTimePrice) {
        this.title = title;
        this.description = description;
        this.period = period;
        this.monthlyPrice = monthlyPrice;
        this.yearlyPrice = yearlyPrice;
        this.oneTimePrice = oneTimePrice;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPeriod() {
        return period;
    }

    public Double getMonthlyPrice() {
        return monthlyPrice;
    }

    public Double getYearlyPrice() {
        return yearlyPrice;
    }

    public Double getOneTimePrice() {
        return oneTimePrice;
    }
}
