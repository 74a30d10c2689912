/*
 * Records one trigger and execution of a job as a MyBatis-Plus entity on table xxl_job_log. Its
 * columns cover where and how the job ran, a trigger result and message, an execution result and
 * message, and an alarm state. Besides the field accessors, getTriggerMsgAsString turns the stored
 * trigger message into display text. A JSON message is parsed into XxlJobTriggerMsg and laid out
 * as labeled HTML lines, while other text passes through. triggerCode and handleCode start at 0,
 * and alarmStatus starts null.
 */
package com.xxl.job.admin.core.model;

import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.core.utils.JsonUtil;
import com.branovik.base.mybatisplus.mvc.model.BaseModel;
import com.xxl.job.admin.core.util.I18nUtil;

import java.time.LocalDateTime;

import org.apache.commons.lang3.builder.ToStringBuilder;

@TableName("xxl_job_log")
public class XxlJobLog extends BaseModel<XxlJobLog> {

    /**
     * Fixed serialization version id, as in the job entity.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Long here, while jobId stays Integer to match the Integer id of XxlJobInfo.
     */
    @TableId("id")
    protected Long id; 	    // 主键ID

    @TableField("job_group")
    protected Integer jobGroup;		// 执行器主键ID

    @TableField("job_id")
    protected Integer jobId;		// 任务，主键ID

    @TableField("executor_address")
    protected String executorAddress;	// 执行器地址

    @TableField("executor_handler")
    protected String executorHandler;	//执行器任务handler

    @TableField("executor_param")
    protected String executorParam;		// 执行器任务参数

    @TableField("executor_sharding_param")
    protected String executorShardingParam;		//执行器任务分片参数，格式如 1/2

    @TableField("executor_fail_retry_count")
    protected Integer executorFailRetryCount;	// 失败重试次数

    @TableField("trigger_time")
    protected LocalDateTime triggerTime;// 调度-时间
    /**
     * Starts at 0, so an unset result reads as 0 rather than null, and a caller cannot tell "not
     * set" apart from a stored 0.
     */
    @TableField("trigger_code")
    protected Integer triggerCode = 0;		// 调度-结果
    @TableField("trigger_msg")
    protected String triggerMsg;	// 调度-备注
    @TableField("handle_time")
    protected LocalDateTime handleTime;	// 执行-时间
    /**
     * Has the same 0 default as triggerCode.
     */
    @TableField("handle_code")
    protected Integer handleCode = 0;		// 执行-状态
    @TableField("handle_msg")
    protected String handleMsg;	// 执行-日志
    /**
     * No initial value, so a new instance holds null here until it is set.
     */
    @TableField("alarm_status")
    protected Short alarmStatus;	// 告警状态：0-默认、1-无需告警、2-告警成功、3-告警失败



    /**
     * Plain accessors with no checks; a setter given null stores null, even over the 0 defaults of
     * the code fields.
     */
    public void setId(Long id) {
        this.id = id;
    }
    public Long getId() {
        return this.id;
    }

    public void setJobGroup(Integer jobGroup) {
        this.jobGroup = jobGroup;
    }
    public Integer getJobGroup() {
        return this.jobGroup;
    }

    public void setJobId(Integer jobId) {
        this.jobId = jobId;
    }
    public Integer getJobId() {
        return this.jobId;
    }

    public void setExecutorAddress(String executorAddress) {
        this.executorAddress = executorAddress;
    }
    public String getExecutorAddress() {
        return this.executorAddress;
    }

    public void setExecutorHandler(String executorHandler) {
        this.executorHandler = executorHandler;
    }
    public String getExecutorHandler() {
        return this.executorHandler;
    }

    public void setExecutorParam(String executorParam) {
        this.executorParam = executorParam;
    }
    public String getExecutorParam() {
        return this.executorParam;
    }

    public void setExecutorShardingParam(String executorShardingParam) {
        this.executorShardingParam = executorShardingParam;
    }
    public String getExecutorShardingParam() {
        return this.executorShardingParam;
    }

    public void setExecutorFailRetryCount(Integer executorFailRetryCount) {
        this.executorFailRetryCount = executorFailRetryCount;
    }
    public Integer getExecutorFailRetryCount() {
        return this.executorFailRetryCount;
    }

    public void setTriggerTime(LocalDateTime triggerTime) {
        this.triggerTime = triggerTime;
    }
    public LocalDateTime getTriggerTime() {
        return this.triggerTime;
    }

    public void setTriggerCode(Integer triggerCode) {
        this.triggerCode = triggerCode;
    }
    public Integer getTriggerCode() {
        return this.triggerCode;
    }

    public void setTriggerMsg(String triggerMsg) {
        this.triggerMsg = triggerMsg;
    }
    public String getTriggerMsg() {
        return this.triggerMsg;
    }
    /**
     * Builds an HTML fragment joined by <br>, with labels taken from I18nUtil. Text that is not
     * JSON is returned as stored; null yields an empty string.
     */
    public String getTriggerMsgAsString(){
        StringBuilder triggerMsgSb = new StringBuilder();
        // Only text that Hutool's shape check accepts as JSON is parsed. Any exception from
        // mapping or formatting below goes to the catch, which returns the raw stored text and
        // drops the partly built result.
        if (JSONUtil.isTypeJSON(this.triggerMsg)) {
            try {
                XxlJobTriggerMsg triggerMsg = JsonUtil.toBean(this.triggerMsg, XxlJobTriggerMsg.class);
                // Each line is label, fullwidth colon, value, with labels taken from I18nUtil.
                // StringBuilder writes a null value as the text null, so a missing adminAddress
                // shows as its label followed by ：null.
                triggerMsgSb.append(I18nUtil.getString("jobconf_trigger_type")).append("：").append(triggerMsg.getTriggerType());
                triggerMsgSb.append("<br>").append(I18nUtil.getString("jobconf_trigger_admin_adress")).append("：").append(triggerMsg.getAdminAddress());
                triggerMsgSb.append("<br>").append(I18nUtil.getString("jobconf_trigger_exe_regtype")).append("：").append(triggerMsg.getExecutorRegisterType());
                triggerMsgSb.append("<br>").append(I18nUtil.getString("jobconf_trigger_exe_regaddress")).append("：").append(triggerMsg.getExecutorRegisterAddress());
                triggerMsgSb.append("<br>").append(I18nUtil.getString("jobinfo_field_executorRouteStrategy")).append("：").append(triggerMsg.getExecutorRouteStrategy());
                // The sharding parameter goes in parentheses right after the route strategy value,
                // and only when it is non-null, e.g. a shard of 0/2 adds (0/2).
                if (triggerMsg.getShardingParam() != null) {
                    triggerMsgSb.append("(").append(triggerMsg.getShardingParam()).append(")");
                }
                triggerMsgSb.append("<br>").append(I18nUtil.getString("jobinfo_field_executorBlockStrategy")).append("：").append(triggerMsg.getExecutorBlockStrategy());
                triggerMsgSb.append("<br>").append(I18nUtil.getString("jobinfo_field_timeout")).append("：").append(triggerMsg.getExecutorTimeout());
                triggerMsgSb.append("<br>").append(I18nUtil.getString("jobinfo_field_executorFailRetryCount")).append("：").append(triggerMsg.getExecutorFailRetryCount());
                // Ends with a blank line and a colored banner built from the jobconf_trigger_run
                // label, then appends executorFailMessage as is.
                triggerMsgSb.append("<br><br><span style=\"color:#00c0ef;\" > >>>>>>>>>>>").append(I18nUtil.getString("jobconf_trigger_run"))
                        .append("<<<<<<<<<<< </span><br>").append(triggerMsg.getExecutorFailMessage());
            } catch (Exception e) {
                return this.triggerMsg;
            }
        } else if (this.triggerMsg != null) {
            // Non-JSON text is returned unchanged, with no labels or markup added.
            triggerMsgSb.append(this.triggerMsg);
        }
        return triggerMsgSb.toString();
    }

    public void setHandleTime(LocalDateTime handleTime) {
        this.handleTime = handleTime;
    }
    public LocalDateTime getHandleTime() {
        return this.handleTime;
    }

    public void setHandleCode(Integer handleCode) {
        this.handleCode = handleCode;
    }
    public Integer getHandleCode() {
        return this.handleCode;
    }

    public void setHandleMsg(String handleMsg) {
        this.handleMsg = handleMsg;
    }
    public String getHandleMsg() {
        return this.handleMsg;
    }

    /**
     * The field comment lists values 0 to 3, but the setter does not check the range.
     */
    public void setAlarmStatus(Short alarmStatus) {
        this.alarmStatus = alarmStatus;
    }
    public Short getAlarmStatus() {
        return this.alarmStatus;
    }



    /**
     * Dumps every stored column with ToStringBuilder; triggerMsg appears raw, not in the formatted
     * form.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .append("id",id)
            .append("jobGroup",jobGroup)
            .append("jobId",jobId)
            .append("executorAddress",executorAddress)
            .append("executorHandler",executorHandler)
            .append("executorParam",executorParam)
            .append("executorShardingParam",executorShardingParam)
            .append("executorFailRetryCount",executorFailRetryCount)
            .append("triggerTime",triggerTime)
            .append("triggerCode",triggerCode)
            .append("triggerMsg",triggerMsg)
            .append("handleTime",handleTime)
            .append("handleCode",handleCode)
            .append("handleMsg",handleMsg)
            .append("alarmStatus",alarmStatus)
        .toString();
    }


}
