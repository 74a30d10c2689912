/*
 * Builds the XxlJobSpringExecutor bean from the settings bound under the base.xxl-job prefix. The
 * admin addresses and access token come from the top-level properties. The app name, address, IP,
 * port, log path and log retention come from the nested executor block.
 */
package com.branovik.xxljob.autoconfigure;

import com.branovik.xxljob.properties.ExecutorProperty;
import com.branovik.xxljob.properties.XxlJobProperty;
import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;

import jakarta.annotation.Resource;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

/**
 * xxljob配置类
 */
@AutoConfiguration
@EnableConfigurationProperties(XxlJobProperty.class)
public class BaseXxlJobAutoconfigure {
    Logger logger = LoggerFactory.getLogger(BaseXxlJobAutoconfigure.class);
    @Resource
    private XxlJobProperty xxlJobProperty;


    @Bean
    public XxlJobSpringExecutor xxlJobExecutor() {
        logger.info(">>>>>>>>>>> xxl-job config init.");
        // With no executor block configured, a new ExecutorProperty is used so the getters below
        // are never called on null.
        ExecutorProperty executor = Optional.ofNullable(xxlJobProperty.getExecutor()).orElse(new ExecutorProperty());
        XxlJobSpringExecutor xxlJobSpringExecutor = new XxlJobSpringExecutor();
        xxlJobSpringExecutor.setAdminAddresses(xxlJobProperty.getAdminAddresses());
        xxlJobSpringExecutor.setAccessToken(xxlJobProperty.getAccessToken());
        xxlJobSpringExecutor.setAppname(executor.getAppname());
        xxlJobSpringExecutor.setAddress(executor.getAddress());
        xxlJobSpringExecutor.setIp(executor.getIp());
        // A missing port falls back to 9999; for example, no port configured gives 9999, and port
        // 9998 gives 9998.
        xxlJobSpringExecutor.setPort(Optional.ofNullable(executor.getPort()).orElse(9999));
        xxlJobSpringExecutor.setLogPath(executor.getLogPath());
        // Retention is set only when configured; otherwise the executor keeps whatever value it
        // already holds.
        if (executor.getLogRetentionDays() != null) {
            xxlJobSpringExecutor.setLogRetentionDays(executor.getLogRetentionDays());
        }
        return xxlJobSpringExecutor;
    }


}
