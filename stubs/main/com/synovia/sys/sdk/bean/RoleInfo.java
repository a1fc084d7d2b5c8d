/*
 * Stand-in for the channel SDK (com.synovia.sys.sdk), a sign-in and billing SDK with its own server,
 * that no package registry serves. A role's data as the channel keeps it.
 */
package com.synovia.sys.sdk.bean;

public class RoleInfo {

    private final String name;
    private final int level;
    private final String serverId;
    private final String money;

    public RoleInfo(String name, int level, String serverId, String money) {
        this.name = name;
        this.level = level;
        this.serverId = serverId;
        this.money = money;
    }

    @Override
    public String toString() {
        return name + " level " + level + " server " + serverId + " money " + money;
    }
}
