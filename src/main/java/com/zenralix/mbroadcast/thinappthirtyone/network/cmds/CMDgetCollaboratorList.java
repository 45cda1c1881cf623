package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

/**
 * Endpoint name get_collaborator_list.
 */
public class CMDgetCollaboratorList extends AbstractCmd {

    @Override
    public String getCmd() {
        return "get_collaborator_list";
    }
}
