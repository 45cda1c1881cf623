package com.zenralix.mbroadcast.thinappthirtyone.Appointment;

/**
 * A service of an appointment in the tracker: id, name, whether it is selected ("YES"/"NO") and
 * whether it is a default one.
 */
public class NewQuickAppointmentModel {
    private String service_id;
    private String tag_name;
    private String tag_selected;
    private String is_default;

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getTag_selected() {
        return tag_selected;
    }

    public void setTag_selected(String tag_selected) {
        this.tag_selected = tag_selected;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
