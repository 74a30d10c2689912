/*
 * Carries the details of one job trigger as a serializable bean, the shape that XxlJobLog parses
 * from JSON to build its display text. Each field has only a getter and a setter. Every field is a
 * String or a boxed number, so a missing value stays null. The Schema annotations document fields
 * for OpenAPI output, and shardingParam has none.
 */
package com.xxl.job.admin.core.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

@Schema(name="triggerMsg",description = "日志触发详情")
public class XxlJobTriggerMsg implements Serializable {

    /**
     * Fixed version id for the Java serialization that comes with Serializable.
     */
    private static final long serialVersionUID = 1L;

    @Schema(description = "任务触发类型")
    private String triggerType;
    @Schema(description = "调度机器")
    private String adminAddress;
    @Schema(description = "执行器-注册方式")
    private String executorRegisterType;
    @Schema(description = "执行器-地址列表")
    private String executorRegisterAddress;
    @Schema(description = "路由策略")
    private String executorRouteStrategy;
    @Schema(description = "阻塞处理策略")
    private String executorBlockStrategy;
    /**
     * XxlJobLog prints this and the retry count with no unit added, and a null shows as the text
     * null.
     */
    @Schema(description = "任务超时时间")
    private Integer executorTimeout;
    @Schema(description = "失败重试次数")
    private Integer executorFailRetryCount;
    /**
     * XxlJobLog prints this last, after a highlighted banner, as the run section.
     */
    @Schema(description = "触发调度")
    private String executorFailMessage;
    /**
     * XxlJobLog shows this in parentheses after the route strategy, and only when it is non-null.
     */
    private String shardingParam;
    public String getTriggerType() {
        return triggerType;
    }
    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }
    public String getAdminAddress() {
        return adminAddress;
    }
    public void setAdminAddress(String adminAddress) {
        this.adminAddress = adminAddress;
    }
    public String getExecutorRegisterType() {
        return executorRegisterType;
    }
    public void setExecutorRegisterType(String executorRegisterType) {
        this.executorRegisterType = executorRegisterType;
    }
    public String getExecutorRegisterAddress() {
        return executorRegisterAddress;
    }
    public void setExecutorRegisterAddress(String executorRegisterAddress) {
        this.executorRegisterAddress = executorRegisterAddress;
    }
    public String getExecutorRouteStrategy() {
        return executorRouteStrategy;
    }
    public void setExecutorRouteStrategy(String executorRouteStrategy) {
        this.executorRouteStrategy = executorRouteStrategy;
    }
    public String getExecutorBlockStrategy() {
        return executorBlockStrategy;
    }
    public void setExecutorBlockStrategy(String executorBlockStrategy) {
        this.executorBlockStrategy = executorBlockStrategy;
    }
    public Integer getExecutorTimeout() {
        return executorTimeout;
    }
    public void setExecutorTimeout(Integer executorTimeout) {
        this.executorTimeout = executorTimeout;
    }
    public Integer getExecutorFailRetryCount() {
        return executorFailRetryCount;
    }
    public void setExecutorFailRetryCount(Integer executorFailRetryCount) {
        this.executorFailRetryCount = executorFailRetryCount;
    }
    public String getExecutorFailMessage() {
        return executorFailMessage;
    }
    public void setExecutorFailMessage(String executorFailMessage) {
        this.executorFailMessage = executorFailMessage;
    }
    /**
     * Any non-null value, even a blank one, makes XxlJobLog add the parenthesized part.
     */
    public String getShardingParam() {
        return shardingParam;
    }

    public void setShardingParam(String shardingParam) {
        this.shardingParam = shardingParam;
    }


}
