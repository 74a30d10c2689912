/*
 * Maps one row of xxl_job_alarm: a database-generated id, the alarm channels, the receivers, a
 * message template and a repeat count. Each is stored as a raw column, and nothing here splits the
 * lists or fills the template.
 */
package com.xxl.job.admin.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

/**
 * 任务告警配置
 */
@TableName("xxl_job_alarm")
public class XxlJobAlarm {

    /**
     * IdType.AUTO leaves id null on insert so the database assigns it, and MyBatis-Plus then
     * writes the new key back into this field.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @TableField("type")
    private String type;            // 告警类型，多个逗号分隔：email、dingtalk、sms

    @TableField("receivers")
    private String receivers;       // 接收人，多个逗号分隔

    @TableField("content")
    private String content;         // 告警内容模板，{字段名} 取任务、日志及告警的字段

    /**
     * Boxed, so a missing count stays null instead of reading as zero.
     */
    @TableField("repeat_count")
    private Integer repeatCount;    // 每次告警的发送次数

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReceivers() {
        return receivers;
    }

    public void setReceivers(String receivers) {
        this.receivers = receivers;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(Integer repeatCount) {
        this.repeatCount = repeatCount;
    }
}
