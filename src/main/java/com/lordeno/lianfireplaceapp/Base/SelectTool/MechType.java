package com.lordeno.lianfireplaceapp.Base.SelectTool;

import java.io.Serializable;

/**
 * A node of the organisation tree; json keeps the node's own JSON for the next level.
 */
public class MechType implements Serializable {
    private final String orgId;
    private final String orgName;
    private final String orgLevel;
    private String json;

    public MechType(String orgId, String orgName, String orgLevel) {
        this.orgId = orgId;
        this.orgName = orgName;
        this.orgLevel = orgLevel;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgLevel() {
        return orgLevel;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
