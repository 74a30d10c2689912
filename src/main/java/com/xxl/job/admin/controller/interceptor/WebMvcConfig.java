/*
 * Registers the injected cookie interceptor for every request path, so the interceptor alone
 * decides which paths it guards.
 */
package com.xxl.job.admin.controller.interceptor;

import jakarta.annotation.Resource;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 注册权限拦截，拦截路径由 CookieInterceptor 按 XxlJobAdminConfig 自行判断
 */
@Configuration
public class WebMvcConfig implements WebMvcConfigurer {

    @Resource
    CookieInterceptor cookieInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(cookieInterceptor).addPathPatterns("/**");
    }
}
