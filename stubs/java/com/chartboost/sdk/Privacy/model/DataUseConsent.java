// Stand-in for the Chartboost SDK (not served here): a consent under one privacy standard.
package com.chartboost.sdk.Privacy.model;

public abstract class DataUseConsent {
    public abstract Object getConsent();
}
