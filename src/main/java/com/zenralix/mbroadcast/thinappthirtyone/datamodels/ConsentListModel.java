package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * A consent template (item of ResponseConsentListModel.template_list); nothing reads its fields.
 */
public class ConsentListModel {
}
