package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDAddAppointmentStaffToService;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDAppointmentGetStaffList;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;

/**
 * The staff who give a service: the app's staff (appointment_get_staff_list), the checked ones sent as add_appointment_staff_to_service.
 */
public class AddServiceStaffFragment extends AddServiceLinkFragment {

    @Override
    String title() {
        return getString(R.string.service_staff);
    }

    @Override
    Cmd listCmd() {
        return new CMDAppointmentGetStaffList();
    }

    @Override
    Cmd saveCmd(Integer[] ids) {
        Cmd cmd = new CMDAddAppointmentStaffToService();
        cmd.addData("staff_ids", ids);
        return cmd;
    }

    @Override
    AddServiceLinkFragment nextStep() {
        return new AddServiceCategoryFragment();
    }
}
