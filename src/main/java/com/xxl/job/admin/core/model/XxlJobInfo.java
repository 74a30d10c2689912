/*
 * Holds one scheduled job's settings as a MyBatis-Plus entity mapped to table xxl_job_info, one
 * field per column named in its @TableId or @TableField annotation. All instance fields are
 * protected, so subclasses and same-package classes can read them directly. Each field is reached
 * through a plain getter and setter pair with no validation or conversion. Only the three trigger
 * fields have initial values, and everything else starts null until set or loaded. Two alarm
 * columns sit side by side: the free-text alarmEmail and the alarmId reference.
 */
package com.xxl.job.admin.core.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.BaseModel;

import java.time.LocalDateTime;

import org.apache.commons.lang3.builder.ToStringBuilder;

@TableName("xxl_job_info")
public class XxlJobInfo extends BaseModel<XxlJobInfo> {
    /**
     * Pinned so serialized instances keep a stable version id instead of one computed from the
     * class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Integer, so it is null on a new instance until it is assigned.
     */
    @TableId("id")
    protected Integer id; 	    // 主键ID

    /**
     * Kept as a plain number with no object link, so loading a job does not load its executor
     * group.
     */
    @TableField("job_group")
    protected Integer jobGroup;		// 执行器主键ID

    @TableField("job_desc")
    protected String jobDesc;

    /**
     * Creation and change stamps use LocalDateTime, while the trigger times further down are Long,
     * so the two kinds cannot be compared or copied directly.
     */
    @TableField("add_time")
    protected LocalDateTime addTime;

    @TableField("update_time")
    protected LocalDateTime updateTime;

    @TableField("author")
    protected String author;		// 作者

    @TableField("alarm_email")
    protected String alarmEmail;	// 报警邮件

    /**
     * The id of the XxlJobAlarm setting that JobAlarmHandler loads for this job.
     */
    @TableField("alarm_id")
    protected String alarmId;	// 告警配置ID

    @TableField("schedule_type")
    protected String scheduleType;			// 调度类型

    /**
     * Read only together with scheduleType, so change both fields together.
     */
    @TableField("schedule_conf")
    protected String scheduleConf;			// 调度配置，值含义取决于调度类型

    @TableField("misfire_strategy")
    protected String misfireStrategy;			// 调度过期策略

    @TableField("executor_route_strategy")
    protected String executorRouteStrategy;	// 执行器路由策略

    @TableField("executor_handler")
    protected String executorHandler;		// 执行器，任务Handler名称

    @TableField("executor_param")
    protected String executorParam;		// 执行器，任务参数

    @TableField("executor_block_strategy")
    protected String executorBlockStrategy;	// 阻塞处理策略

    /**
     * Boxed like the retry count, so a null column stays null, and a caller that unboxes it into
     * int gets a NullPointerException.
     */
    @TableField("executor_timeout")
    protected Integer executorTimeout;     // 任务执行超时时间，单位秒

    @TableField("executor_fail_retry_count")
    protected Integer executorFailRetryCount;	// 失败重试次数

    @TableField("glue_type")
    protected String glueType;		// GLUE类型	#com.xxl.job.core.glue.GlueTypeEnum

    @TableField("glue_source")
    protected String glueSource;	// GLUE源代码
    @TableField("glue_remark")
    protected String glueRemark;	// GLUE备注

    @TableField("glue_updatetime")
    protected LocalDateTime glueUpdatetime;	// GLUE更新时间

    /**
     * Split on commas to get each child id, e.g. "3,7" names jobs 3 and 7.
     */
    @TableField("child_jobid")
    protected String childJobid;		// 子任务ID，多个逗号分隔

    /**
     * Starts at 0, so a newly built job stays stopped until it is set to 1.
     */
    @TableField("trigger_status")
    protected Integer triggerStatus= 0;		// 调度状态：0-停止，1-运行
    /**
     * Both trigger times start at 0L rather than null, so unboxing them on a fresh instance never
     * throws. They are Long, unlike the LocalDateTime stamps above.
     */
    @TableField("trigger_last_time")
    protected Long triggerLastTime = 0L;	// 上次调度时间
    @TableField("trigger_next_time")
    protected Long triggerNextTime = 0L;	// 下次调度时间



    /**
     * The accessors below are plain field reads and writes with no checks. A setter given null
     * stores null, even over the non-null defaults of the trigger fields.
     */
    public void setId(Integer id) {
        this.id = id;
    }
    public Integer getId() {
        return this.id;
    }

    public void setJobGroup(Integer jobGroup) {
        this.jobGroup = jobGroup;
    }
    public Integer getJobGroup() {
        return this.jobGroup;
    }

    public void setJobDesc(String jobDesc) {
        this.jobDesc = jobDesc;
    }
    public String getJobDesc() {
        return this.jobDesc;
    }

    public void setAddTime(LocalDateTime addTime) {
        this.addTime = addTime;
    }
    public LocalDateTime getAddTime() {
        return this.addTime;
    }

    public void setUpdateTime(LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }
    public LocalDateTime getUpdateTime() {
        return this.updateTime;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
    public String getAuthor() {
        return this.author;
    }

    public void setAlarmEmail(String alarmEmail) {
        this.alarmEmail = alarmEmail;
    }
    public String getAlarmEmail() {
        return this.alarmEmail;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }
    public String getScheduleType() {
        return this.scheduleType;
    }

    public void setScheduleConf(String scheduleConf) {
        this.scheduleConf = scheduleConf;
    }
    public String getScheduleConf() {
        return this.scheduleConf;
    }

    public void setMisfireStrategy(String misfireStrategy) {
        this.misfireStrategy = misfireStrategy;
    }
    public String getMisfireStrategy() {
        return this.misfireStrategy;
    }

    public void setExecutorRouteStrategy(String executorRouteStrategy) {
        this.executorRouteStrategy = executorRouteStrategy;
    }
    public String getExecutorRouteStrategy() {
        return this.executorRouteStrategy;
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

    public void setExecutorBlockStrategy(String executorBlockStrategy) {
        this.executorBlockStrategy = executorBlockStrategy;
    }
    public String getExecutorBlockStrategy() {
        return this.executorBlockStrategy;
    }

    public void setExecutorTimeout(Integer executorTimeout) {
        this.executorTimeout = executorTimeout;
    }
    public Integer getExecutorTimeout() {
        return this.executorTimeout;
    }

    public void setExecutorFailRetryCount(Integer executorFailRetryCount) {
        this.executorFailRetryCount = executorFailRetryCount;
    }
    public Integer getExecutorFailRetryCount() {
        return this.executorFailRetryCount;
    }

    public void setGlueType(String glueType) {
        this.glueType = glueType;
    }
    public String getGlueType() {
        return this.glueType;
    }

    public void setGlueSource(String glueSource) {
        this.glueSource = glueSource;
    }
    public String getGlueSource() {
        return this.glueSource;
    }

    public void setGlueRemark(String glueRemark) {
        this.glueRemark = glueRemark;
    }
    public String getGlueRemark() {
        return this.glueRemark;
    }

    public void setGlueUpdatetime(LocalDateTime glueUpdatetime) {
        this.glueUpdatetime = glueUpdatetime;
    }
    public LocalDateTime getGlueUpdatetime() {
        return this.glueUpdatetime;
    }

    public void setChildJobid(String childJobid) {
        this.childJobid = childJobid;
    }
    public String getChildJobid() {
        return this.childJobid;
    }

    /**
     * Passing null replaces the default 0, after which getTriggerStatus returns null.
     */
    public void setTriggerStatus(Integer triggerStatus) {
        this.triggerStatus = triggerStatus;
    }
    public Integer getTriggerStatus() {
        return this.triggerStatus;
    }

    public void setTriggerLastTime(Long triggerLastTime) {
        this.triggerLastTime = triggerLastTime;
    }
    public Long getTriggerLastTime() {
        return this.triggerLastTime;
    }

    public void setTriggerNextTime(Long triggerNextTime) {
        this.triggerNextTime = triggerNextTime;
    }
    public Long getTriggerNextTime() {
        return this.triggerNextTime;
    }




    /**
     * Stored as a String, unlike the Integer id and jobGroup, so compare it with equals rather
     * than as a number.
     */
    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    /**
     * Builds a readable dump with ToStringBuilder. glueSource is included, so printing a job
     * writes its whole script text into the log line.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .append("id",id)
            .append("jobGroup",jobGroup)
            .append("jobDesc",jobDesc)
            .append("addTime",addTime)
            .append("updateTime",updateTime)
            .append("author",author)
            .append("alarmEmail",alarmEmail)
            .append("scheduleType",scheduleType)
            .append("scheduleConf",scheduleConf)
            .append("misfireStrategy",misfireStrategy)
            .append("executorRouteStrategy",executorRouteStrategy)
            .append("executorHandler",executorHandler)
            .append("executorParam",executorParam)
            .append("executorBlockStrategy",executorBlockStrategy)
            .append("executorTimeout",executorTimeout)
            .append("executorFailRetryCount",executorFailRetryCount)
            .append("glueType",glueType)
            .append("glueSource",glueSource)
            .append("glueRemark",glueRemark)
            .append("glueUpdatetime",glueUpdatetime)
            .append("childJobid",childJobid)
            .append("triggerStatus",triggerStatus)
            .append("triggerLastTime",triggerLastTime)
            .append("triggerNextTime",triggerNextTime)
        .toString();
    }
}
