package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Endpoint name get_appointment_category_list.
 */
public class CMDGetAppointmentCategoryList extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {
        return "get_appointment_category_list";
    }
}
