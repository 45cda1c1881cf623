/*
 * Wraps a single AdolscentVaccinationListModel in vac_data rather than a list; it is null until
 * setVac_data runs.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ResponseAdolscentVaccination {
   AdolscentVaccinationListModel vac_data;

    public AdolscentVaccinationListModel getVac_data() {
        return vac_data;
    }

    public void setVac_data(AdolscentVaccinationListModel vac_data) {
        this.vac_data = vac_data;
    }
}
