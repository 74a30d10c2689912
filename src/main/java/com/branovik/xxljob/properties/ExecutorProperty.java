/*
 * Holds executor settings bound from the base.xxl-job.executor prefix as plain getters and
 * setters. No defaults or checks are applied here, so every field stays null until it is set. The
 * fallbacks noted on the fields are not applied by this class.
 */
package com.branovik.xxljob.properties;

/**
 * 执行器配置，前缀 base.xxl-job.executor
 */
public class ExecutorProperty {

    private String appname;               // 执行器AppName
    private String address;               // 注册地址，为空时用 IP:PORT
    private String ip;                    // 为空时自动获取
    /**
     * Boxed so that an unset port stays null instead of 0, which lets a reader tell a missing port
     * from one that was set.
     */
    private Integer port;                 // 为空时 9999
    private String logPath;               // 运行日志路径
    private Integer logRetentionDays;     // 日志保存天数

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public Integer getLogRetentionDays() {
        return logRetentionDays;
    }

    public void setLogRetentionDays(Integer logRetentionDays) {
        this.logRetentionDays = logRetentionDays;
    }
}
