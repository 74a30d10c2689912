/*
 * Exercises GLUE source editing. Jobs are inserted directly through XxlJobInfoDao, then
 * XxlJobCodeManager saves source versions keyed by job id and reads back the job with its version
 * history. The tests also check the refusal messages for BEAN jobs, unknown ids and bad remarks.
 * The class is transactional, so inserted rows are rolled back.
 */
package com.branovik.xxljob;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.xxl.job.admin.core.model.XxlJobCode;
import com.xxl.job.admin.core.model.XxlJobInfo;
import com.xxl.job.admin.dao.XxlJobInfoDao;
import com.xxl.job.admin.service.XxlJobCodeManager;

import jakarta.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

/**
 * 代码编辑
 */
@SpringBootTest(classes = TestApplication.class)
@Transactional
class XxlJobCodeManagerTest {

    @Resource
    XxlJobCodeManager xxlJobCodeManager;
    @Resource
    XxlJobInfoDao xxlJobInfoDao;

    /**
     * Sets only the group, description and glue type, and returns the id generated on insert.
     */
    private int job(String glueType) {
        XxlJobInfo jobInfo = new XxlJobInfo();
        jobInfo.setJobGroup(1);
        jobInfo.setJobDesc("code");
        jobInfo.setGlueType(glueType);
        xxlJobInfoDao.insert(jobInfo);
        return jobInfo.getId();
    }

    /**
     * The id of XxlJobCode carries the job id, not the id of a history row.
     */
    private XxlJobCode code(int jobId, String remark) {
        XxlJobCode code = new XxlJobCode();
        code.setId(jobId);
        code.setGlueSource("echo " + remark);
        code.setGlueRemark(remark);
        return code;
    }

    @Test
    void savesSourceAndKeepsNewestThirtyVersions() {
        int jobId = job("GLUE_SHELL");
        // 31 saves against a cap of 30: the oldest version drops out, the history is listed newest
        // first, and the job's current source becomes the last save.
        for (int i = 1; i <= 31; i++) {
            xxlJobCodeManager.save(code(jobId, "version " + i));
        }
        var detail = xxlJobCodeManager.getByJobId(jobId);
        assertThat(detail.getJobInfo().getGlueSource()).isEqualTo("echo version 31");
        assertThat(detail.getJobLogGlues()).hasSize(30).first().extracting("glueRemark").isEqualTo("version 31");
    }

    @Test
    void refusesBeanJobsUnknownJobsAndShortRemarks() {
        int glueJob = job("GLUE_SHELL");
        // A BEAN job is rejected as not GLUE mode, and -1 is rejected as an invalid id. The remark
        // "abc" has 3 characters, under the minimum of 4, and a null remark asks for a remark.
        assertThatThrownBy(() -> xxlJobCodeManager.getByJobId(job("BEAN"))).hasMessage("该任务非GLUE模式");
        assertThatThrownBy(() -> xxlJobCodeManager.getByJobId(-1)).hasMessage("任务ID非法");
        assertThatThrownBy(() -> xxlJobCodeManager.save(code(glueJob, "abc"))).hasMessage("源码备注长度限制为4~100");
        assertThatThrownBy(() -> xxlJobCodeManager.save(code(glueJob, null))).hasMessage("请输入源码备注");
        assertThatThrownBy(() -> xxlJobCodeManager.save(code(-1, "abcd"))).hasMessage("任务ID非法");
        // None of the refused saves wrote history for the valid GLUE job.
        assertThat(xxlJobCodeManager.getByJobId(glueJob).getJobLogGlues()).isEmpty();
    }
}
