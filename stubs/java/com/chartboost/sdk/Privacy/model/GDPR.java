// Stand-in for the Chartboost SDK (not served here): GDPR consent, "1" behavioural, "0" not.
package com.chartboost.sdk.Privacy.model;

public class GDPR extends DataUseConsent {
    private final String consent;

    public GDPR(String consent) {
        this.consent = consent;
    }

    @Override
    public Object getConsent() {
        return consent;
    }
}
