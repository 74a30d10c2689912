/*
 * Carries a request to save a job's code: the id of the target job plus the new source and remark.
 * It is not mapped to any table.
 */
package com.xxl.job.admin.core.model;

/**
 * 保存任务代码的请求，id 为任务ID
 */
public class XxlJobCode {

    private Integer id;             // 任务ID
    private String glueSource;      // GLUE源代码
    private String glueRemark;      // GLUE备注

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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
}
