/*
 * Holds a single SentConsentListModel object, not a list, in consent_detail, behind a plain getter
 * and setter.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponseConsentDetail {

    SentConsentListModel consent_detail;

    public SentConsentListModel getConsent_detail() {
        return consent_detail;
    }

    public void setConsent_detail(SentConsentListModel consent_detail) {
        this.consent_detail = consent_detail;
    }
}
