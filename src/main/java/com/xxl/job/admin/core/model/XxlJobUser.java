/*
 * Holds the logged-in admin user's account name and a numeric role. Because role is a primitive
 * int, an unset role reads as 0.
 */
package com.xxl.job.admin.core.model;

/**
 * 调度中心登录用户
 */
public class XxlJobUser {

    private String username;    // 账号
    private int role;           // 角色：0-普通用户、1-管理员

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
