/*
 * Holds the current user's fields in one process-wide instance. shareInstance creates it lazily
 * under a lock, while the getters and setters themselves are unsynchronized.
 */
package com.calvotro.myschool.models.datamodel;

/**
 * The signed-up user of this app, loaded from UserConfig at start; userID is 0 before sign-up.
 */
public class CurrentUser {

    private static CurrentUser sCurrentUser;

    private int userID;
    private String name;
    private String userName;
    private String telephone;
    private String password;
    private String role;
    /**
     * An int flag rather than a boolean: 1 once the telephone is verified and 0 otherwise, as the
     * account records store it.
     */
    private int isTelephoneVerified;

    /**
     * The lock covers only creation; every caller then shares the same object and its
     * unsynchronized fields.
     */
    public static synchronized CurrentUser shareInstance() {
        if (sCurrentUser == null) {
            sCurrentUser = new CurrentUser();
        }
        return sCurrentUser;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getIsTelephoneVerified() {
        return isTelephoneVerified;
    }

    public void setIsTelephoneVerified(int isTelephoneVerified) {
        this.isTelephoneVerified = isTelephoneVerified;
    }
}
