/*
 * Plain data holder for one vaccine entry, an int id and a name, each with a getter and setter.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import java.io.Serializable;

/**
 * Implements Serializable, so instances can go through Java object serialization along with both
 * fields.
 */
public class VaccineListModel implements Serializable {

    private int master_vac_id;

    /**
     * Null until setVac_name is called.
     */
    private String vac_name;

    public int getMaster_vac_id() {
        return master_vac_id;
    }

    public void setMaster_vac_id(int master_vac_id) {
        this.master_vac_id = master_vac_id;
    }

    public String getVac_name() {
        return vac_name;
    }

    public void setVac_name(String vac_name) {
        this.vac_name = vac_name;
    }
}
