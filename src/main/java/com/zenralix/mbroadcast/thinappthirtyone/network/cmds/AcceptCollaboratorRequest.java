/*
 * Targets the accept_collaborator_request endpoint, sending the common fields plus any entries
 * callers add.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

public class AcceptCollaboratorRequest extends AbstractCmd {

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }

    @Override
    public String getCmd() {

        return "accept_collaborator_request";
    }
}
