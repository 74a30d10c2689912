/*
 * Maps one row of xxl_job_logglue, a saved version of a job's code linked by jobId.
 * XxlJobLogGlueDao reads a job's versions newest first by id and prunes them to the newest few.
 * XxlJobInfoManagerImpl.remove deletes them together with their job.
 */
package com.xxl.job.admin.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

/**
 * 任务代码版本
 */
@TableName("xxl_job_logglue")
public class XxlJobLogGlue {

    /**
     * The auto-increment id also gives the version order: a higher id is a newer version, and both
     * findByJobId and removeOld rely on that.
     */
    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * A plain column, with no link between the tables; these rows go away with their job only
     * because the job service deletes them explicitly.
     */
    @TableField("job_id")
    private Integer jobId;          // 任务，主键ID

    @TableField("glue_type")
    private String glueType;        // GLUE类型	#com.xxl.job.core.glue.GlueTypeEnum

    @TableField("glue_source")
    private String glueSource;

    @TableField("glue_remark")
    private String glueRemark;

    @TableField("add_time")
    private Date addTime;

    @TableField("update_time")
    private Date updateTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getJobId() {
        return jobId;
    }

    public void setJobId(Integer jobId) {
        this.jobId = jobId;
    }

    public String getGlueType() {
        return glueType;
    }

    public void setGlueType(String glueType) {
        this.glueType = glueType;
    }

    public String getGlueSource() {
        return glueSource;
    }

    public void setGlueSource(String glueSource) {
        this.glueSource = glueSource;
    }

    public String getGlueRemark() {
        return glueRemark;
    }

    public void setGlueRemark(String glueRemark) {
        this.glueRemark = glueRemark;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
