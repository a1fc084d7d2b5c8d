/*
 * Stand-in for the channel SDK (com.synovia.sys.sdk), a sign-in and billing SDK with its own server,
 * that no package registry serves. One order sent to the channel's cashier.
 */
package com.synovia.sys.sdk.bean;

public class PayInfoBean {

    private String cpOrderID;

    private String money;

    private String productName;

    private String productDesc;

    private String serverID;

    private String serverName;

    private String roleID;

    private String roleName;

    private String extension;

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
