package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.util.ArrayList;

/**
 * The data of get_collaborator_list and send_collaborator_request: the channel's collaborators.
 */
public class CollaboratorResponse {
    private ArrayList<CollaboratorList> collaborator = new ArrayList<>();

    public ArrayList<CollaboratorList> getCollaborator() {
        return collaborator;
    }
}
