package com.zenralix.mbroadcast.thinappthirtyone.fragments;

import com.zenralix.mbroadcast.thinappthirtyone.R;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.CMDAddAppointmentPlaceToService;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.GetUnassignedAddressByService;
import com.zenralix.mbroadcast.thinappthirtyone.network.cmds.Cmd;

/**
 * The places where a service is given: the addresses not yet given to it (get_unassigned_address_list_by_service), the checked ones sent as add_appointment_place_to_service.
 */
public class AddServiceAddressFragment extends AddServiceLinkFragment {

    @Override
    String title() {
        return getString(R.string.service_address);
    }

    @Override
    Cmd listCmd() {
        return new GetUnassignedAddressByService();
    }

    @Override
    Cmd saveCmd(Integer[] ids) {
        Cmd cmd = new CMDAddAppointmentPlaceToService();
        cmd.addData("address_ids", ids);
        return cmd;
    }

    @Override
    AddServiceLinkFragment nextStep() {
        return null;
    }
}
