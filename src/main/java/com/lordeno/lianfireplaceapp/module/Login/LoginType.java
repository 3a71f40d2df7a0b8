/*
 * Holds the session user's fields. Only username, orgId, orgType and isAdmin have getters, and
 * nothing here assigns any field, so values arrive through direct field writes.
 */
package com.lordeno.lianfireplaceapp.module.Login;

/**
 * The session user, read from the login reply's UserSessionInfo.
 */
public class LoginType {
    private String username;
    private String realname;
    private String roleId;
    private String roleName;
    private String token;
    private String orgId;
    private String orgName;
    private String orgType;
    private String isAdmin;
    private String permission;

    public String getUsername() {
        return username;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgType() {
        return orgType;
    }

    public String getIsAdmin() {
        return isAdmin;
    }
}
