/*
 * Job log service: the generic BaseManager operations plus clearing logs by group, job and type.
 */
package com.xxl.job.admin.service;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.xxl.job.admin.core.model.XxlJobLog;

public interface XxlJobLogManager extends BaseManager<XxlJobLog> {

    void clearLog(int jobGroup, int jobId, int type);
}
