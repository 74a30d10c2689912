/*
 * Holds the settings bound from the base.xxl-job prefix: the admin addresses and access token, a
 * nested executor block, and an inMemory flag. BaseXxlJobAutoconfigure reads the first three to
 * build the executor, and the in-memory auto-configuration's condition matches
 * base.xxl-job.in-memory=true.
 */
package com.branovik.xxljob.properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = XxlJobProperty.PREFIX)
public class XxlJobProperty {
    /**
     * Also used by the binding annotation above, so changing it changes every key, such as
     * base.xxl-job.admin-addresses.
     */
    public static final String PREFIX = "base.xxl-job";
    private Logger logger = LoggerFactory.getLogger(XxlJobProperty.class);

    /**
     * 调度中心部署跟地址 [选填]：如调度中心集群部署存在多个地址则用逗号分隔。执行器将会使用该地址进行"执行器心跳注册"和"任务结果回调"；为空则关闭自动注册；
     */
    private String adminAddresses;

    /**
     * 执行器通讯TOKEN [选填]：非空时启用；
     */
    private String accessToken;

    /**
     * 执行器配置，详见{@link ExecutorProperty}
     */
    private ExecutorProperty executor;

    /**
     * 是否需要内存中启动调度中心
     */
    private Boolean inMemory;

    public String getAdminAddresses() {
        return adminAddresses;
    }

    public void setAdminAddresses(String adminAddresses) {
        this.adminAddresses = adminAddresses;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public ExecutorProperty getExecutor() {
        return executor;
    }

    /**
     * Stays null when the configuration has no executor block, so readers must handle null.
     */
    public void setExecutor(ExecutorProperty executor) {
        this.executor = executor;
    }

    /**
     * Boxed, so it reads null rather than false when unset.
     */
    public Boolean getInMemory() {
        return inMemory;
    }

    public void setInMemory(Boolean inMemory) {
        this.inMemory = inMemory;
    }
}
