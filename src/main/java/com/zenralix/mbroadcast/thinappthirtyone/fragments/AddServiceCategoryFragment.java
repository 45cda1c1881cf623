package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDAddAppointmentCategoryToService;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDGetAppointmentCategoryList;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;

/**
 * The categories of a service: the app's categories (get_appointment_category_list), the checked ones sent as add_appointment_category_to_service.
 */
public class AddServiceCategoryFragment extends AddServiceLinkFragment {

    @Override
    String title() {
        return getString(R.string.service_category);
    }

    @Override
    Cmd listCmd() {
        return new CMDGetAppointmentCategoryList();
    }

    @Override
    Cmd saveCmd(Integer[] ids) {
        Cmd cmd = new CMDAddAppointmentCategoryToService();
        cmd.addData("category_ids", ids);
        return cmd;
    }

    @Override
    AddServiceLinkFragment nextStep() {
        return new AddServiceAddressFragment();
    }
}
