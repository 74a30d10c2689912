/*
 * Exposes the admin page root, the API root, the allowed URLs and the login URL as read-only
 * values injected from base.xxl-job.admin properties. The text after each colon is used when the
 * property is absent.
 */
package com.xxl.job.admin.core.conf;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 调度中心配置：页面根路径、API 根路径、放行地址（须含登录地址）及登录地址
 */
@Component
public class XxlJobAdminConfig {

    @Value("${base.xxl-job.admin.context-path:/xxl-job-admin}")
    private String contextPath;

    @Value("${base.xxl-job.admin.api-root-url:/xxl-job-admin/api}")
    private String xxlJobApiRootUrl;

    /**
     * Spring splits the comma-separated value into the array. The login URLs are in the default so
     * they can be reached before login.
     */
    @Value("${base.xxl-job.admin.allow-urls:/xxl-job-admin/toLogin,/xxl-job-admin/login}")
    private String[] xxlJobAllowUrls;

    @Value("${base.xxl-job.admin.to-login-url:/xxl-job-admin/toLogin}")
    private String xxlJobToLoginUrl;

    public String getContextPath() {
        return contextPath;
    }

    public String getXxlJobApiRootUrl() {
        return xxlJobApiRootUrl;
    }

    public String[] getXxlJobAllowUrls() {
        return xxlJobAllowUrls;
    }

    public String getXxlJobToLoginUrl() {
        return xxlJobToLoginUrl;
    }
}
