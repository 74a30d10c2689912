/*
 * Reads and saves the script of any job whose glue type is not BEAN, using the job DAO and the
 * glue-version DAO. getByJobId loads the job and its saved versions into one detail object. It
 * rejects unknown ids and BEAN jobs with a BaseException carrying a localized message. save first
 * validates the remark and the job id. It then writes the new source onto the job row, inserts a
 * matching version row, and finally asks the version DAO to trim that job's history.
 */
package com.xxl.job.admin.service.impl;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.xxl.job.admin.core.model.XxlJobCode;
import com.xxl.job.admin.core.model.XxlJobCodeDetail;
import com.xxl.job.admin.core.model.XxlJobInfo;
import com.xxl.job.admin.core.model.XxlJobLogGlue;
import com.xxl.job.admin.core.util.I18nUtil;
import com.xxl.job.admin.dao.XxlJobInfoDao;
import com.xxl.job.admin.dao.XxlJobLogGlueDao;
import com.xxl.job.admin.service.XxlJobCodeManager;
import com.xxl.job.core.glue.GlueTypeEnum;

import jakarta.annotation.Resource;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;

@Service("xxlJobCodeManager")
public class XxlJobCodeManagerImpl implements XxlJobCodeManager {

    @Resource
    XxlJobInfoDao xxlJobInfoDao;
    @Resource
    XxlJobLogGlueDao xxlJobLogGlueDao;

    @Override
    public XxlJobCodeDetail getByJobId(Integer jobId) {
        // base check
        XxlJobInfo jobInfo = xxlJobInfoDao.loadById(jobId);
        // The versions are fetched before the job is checked, so an unknown id still runs this
        // query before the exception is thrown.
        List<XxlJobLogGlue> jobLogGlues = xxlJobLogGlueDao.findByJobId(jobId);
        if (jobInfo == null) {
            throw new BaseException(I18nUtil.getString("jobinfo_glue_jobid_unvalid"));
        }
        // match maps the stored glue type to the enum. Only a BEAN match is refused, and every
        // other type is served.
        if (GlueTypeEnum.BEAN == GlueTypeEnum.match(jobInfo.getGlueType())) {
            throw new BaseException(I18nUtil.getString("jobinfo_glue_gluetype_unvalid"));
        }
        // The result pairs the current job row with the version list, passed on exactly as the DAO
        // returned it.
        XxlJobCodeDetail xxlJobCodeDetailVO = new XxlJobCodeDetail();
        xxlJobCodeDetailVO.setJobInfo(jobInfo);
        xxlJobCodeDetailVO.setJobLogGlues(jobLogGlues);

        return xxlJobCodeDetailVO;
    }

    @Override
    public void save(@RequestBody XxlJobCode xxlJobCodeVO) {
        // base check
        if (xxlJobCodeVO.getGlueRemark() == null) {
            // A null remark produces a "please input" message built from two localized strings.
            throw new BaseException( I18nUtil.getString("system_please_input") + I18nUtil.getString("jobinfo_glue_remark") );
        }
        // The remark must be 4 to 100 characters long, inclusive. For example, "fix" (3
        // characters) is rejected and "fix bug" (7 characters) is accepted.
        if (xxlJobCodeVO.getGlueRemark().length()<4 || xxlJobCodeVO.getGlueRemark().length()>100 ) {
            throw new BaseException( I18nUtil.getString("jobinfo_glue_remark_limit") );
        }
        // The job id is carried in the id field of the code object. An unknown id aborts the save
        // before anything is written.
        XxlJobInfo existsJobInfo = xxlJobInfoDao.loadById(xxlJobCodeVO.getId());
        if (existsJobInfo == null) {
            throw new BaseException(I18nUtil.getString("jobinfo_glue_jobid_unvalid"));
        }

        // update new code
        existsJobInfo.setGlueSource(xxlJobCodeVO.getGlueSource());
        // Only the source, the remark and the two update times change; the job's glue type stays
        // as stored.
        existsJobInfo.setGlueRemark(xxlJobCodeVO.getGlueRemark());
        existsJobInfo.setGlueUpdatetime(LocalDateTime.now());
        existsJobInfo.setUpdateTime(LocalDateTime.now());
        xxlJobInfoDao.update(existsJobInfo);

        // log the saved code version
        XxlJobLogGlue xxlJobLogGlue = new XxlJobLogGlue();
        // The version row copies the job's current glue type along with the submitted source and
        // remark, so the history records exactly what was saved.
        xxlJobLogGlue.setJobId(existsJobInfo.getId());
        xxlJobLogGlue.setGlueType(existsJobInfo.getGlueType());
        xxlJobLogGlue.setGlueSource(xxlJobCodeVO.getGlueSource());
        xxlJobLogGlue.setGlueRemark(xxlJobCodeVO.getGlueRemark());
        // The version row uses java.util.Date, while the job row above uses LocalDateTime,
        // matching the field types of each model.
        xxlJobLogGlue.setAddTime(new Date());
        xxlJobLogGlue.setUpdateTime(new Date());
        xxlJobLogGlueDao.save(xxlJobLogGlue);

        // remove code backup more than 30
        xxlJobLogGlueDao.removeOld(existsJobInfo.getId(), 30);
    }
}
