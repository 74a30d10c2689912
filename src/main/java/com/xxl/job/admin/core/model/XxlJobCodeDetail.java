/*
 * Pairs one job with the list of its saved code versions so both travel in one object; it only
 * holds the references it is given.
 */
package com.xxl.job.admin.core.model;

import java.util.List;

/**
 * 任务代码详情：任务及其保存过的代码版本
 */
public class XxlJobCodeDetail {

    private XxlJobInfo jobInfo;
    private List<XxlJobLogGlue> jobLogGlues;

    public XxlJobInfo getJobInfo() {
        return jobInfo;
    }

    public void setJobInfo(XxlJobInfo jobInfo) {
        this.jobInfo = jobInfo;
    }

    public List<XxlJobLogGlue> getJobLogGlues() {
        return jobLogGlues;
    }

    public void setJobLogGlues(List<XxlJobLogGlue> jobLogGlues) {
        this.jobLogGlues = jobLogGlues;
    }
}
