/*
 * Holder for two lists that share the MilestoneModel type, one under articles_list and one under
 * growth_and_development_list, each with its own getter and setter.
 */
package com.zenralix.mbroadcast.thinappthirtyone.network.cmds;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.MilestoneModel;

import java.util.ArrayList;

public class ResponseMilestone {
    /**
     * Both fields start null and are set independently; the same model type in each means only the
     * field a caller reads tells the two apart.
     */
    ArrayList<MilestoneModel> articles_list;
    ArrayList<MilestoneModel> growth_and_development_list;

    public ArrayList<MilestoneModel> getArticles_list() {
        return articles_list;
    }

    public void setArticles_list(ArrayList<MilestoneModel> articles_list) {
        this.articles_list = articles_list;
    }

    /**
     * Returns the stored reference itself, so caller edits change this object's list too.
     */
    public ArrayList<MilestoneModel> getGrowth_and_development_list() {
        return growth_and_development_list;
    }

    public void setGrowth_and_development_list(ArrayList<MilestoneModel> growth_and_development_list) {
        this.growth_and_development_list = growth_and_development_list;
    }
}
