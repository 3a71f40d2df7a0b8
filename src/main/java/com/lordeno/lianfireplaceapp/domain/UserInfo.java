/*
 * A mutable holder for the user's profile fields. All of them are strings that stay null until
 * set, so screens must handle null.
 */
package com.lordeno.lianfireplaceapp.domain;

/**
 * The logged-in user as the profile screens show it.
 */
public class UserInfo {
    /**
     * The account name, kept apart from realname, which holds the display name.
     */
    private String username;
    private String realname;
    private String roleName;
    /**
     * The contact fields are each set independently, and none of them is checked for format, so
     * any string or null is stored.
     */
    private String telephone;
    private String email;
    private String address;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
