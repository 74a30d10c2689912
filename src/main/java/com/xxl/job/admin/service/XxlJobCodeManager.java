/*
 * Contract for reading a job's script together with its saved versions, and for saving an edited
 * script.
 */
package com.xxl.job.admin.service;

import com.xxl.job.admin.core.model.XxlJobCode;
import com.xxl.job.admin.core.model.XxlJobCodeDetail;

public interface XxlJobCodeManager {

    XxlJobCodeDetail getByJobId(Integer jobId);

    void save(XxlJobCode xxlJobCodeVO);
}
