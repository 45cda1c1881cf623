package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Endpoint name send_collaborator_request.
 */
public class CMDSendCollaboratorRequest extends AbstractCmd {

    @Override
    public String getCmd() {
        return "send_collaborator_request";
    }
}
