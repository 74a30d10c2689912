package com.branovik.xxljob.autoconfigure;

import com.branovik.xxljob.properties.XxlJobProperty;
import com.xxl.job.admin.dao.XxlJobGroupDao;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;

/**
 * 集成调度中心的配置类
 */
@AutoConfiguration
@EnableConfigurationProperties(XxlJobProperty.class)
@ConditionalOnProperty(prefix = "base.xxl-job", value = "in-memory", havingValue = "true")
@ComponentScan(basePackages = {"com.xxl.job.admin.*"})
@MapperScan(basePackageClasses = { XxlJobGroupDao.class})
public class BaseXxlJobInMemoryAutoconfigure {

}
