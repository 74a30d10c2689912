/*
 * Deletes execution log rows for one job group and job, chosen by a numeric clear type. Types
 * either cut by trigger age, keep only the newest N rows through the mapper's clearBeforeNum, or
 * drop everything that matches. The group and job conditions apply only when their id is positive,
 * so passing 0 widens the deletion to every group or every job.
 */
package com.xxl.job.admin.service.impl;

import static com.xxl.job.admin.constants.JobClearTypeConsts.*;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.xxl.job.admin.core.model.XxlJobLog;
import com.xxl.job.admin.core.util.I18nUtil;
import com.xxl.job.admin.dao.XxlJobLogDao;
import com.xxl.job.admin.service.XxlJobLogManager;

import java.time.LocalDateTime;

import org.springframework.stereotype.Service;

/**
 * 调度日志管理
 */
@Service
public class XxlJobLogManagerImpl extends BaseManagerImpl<XxlJobLogDao, XxlJobLog> implements XxlJobLogManager {

    @Override
    public void clearLog(int jobGroup, int jobId, int type) {
        // A jobGroup or jobId of 0 or below leaves that condition out, so clearLog(0, 0, ALL)
        // removes every log row.
        LambdaQueryWrapper<XxlJobLog> wrapper = Wrappers.<XxlJobLog>lambdaQuery()
                .eq(jobGroup > 0, XxlJobLog::getJobGroup, jobGroup)
                .eq(jobId > 0, XxlJobLog::getJobId, jobId);
        // Each age cutoff is taken from this one instant, and le also deletes a row whose trigger
        // time equals the cutoff exactly.
        LocalDateTime now = LocalDateTime.now();
        switch (type) {
            case BEFORE_ONE_MONTH -> remove(wrapper.le(XxlJobLog::getTriggerTime, now.minusMonths(1)));
            case BEFORE_THREE_MONTH -> remove(wrapper.le(XxlJobLog::getTriggerTime, now.minusMonths(3)));
            case BEFORE_SIX_MONTH -> remove(wrapper.le(XxlJobLog::getTriggerTime, now.minusMonths(6)));
            case BEFORE_ONE_YEAR -> remove(wrapper.le(XxlJobLog::getTriggerTime, now.minusYears(1)));
            // Count-based types skip the wrapper and pass the raw ids to the mapper with the
            // number of newest rows to keep; the log manager test shows 1000 rows left out of
            // 1460.
            case BEFORE_ONE_THOUSAND -> baseMapper.clearBeforeNum(jobGroup, jobId, 1000);
            case BEFORE_TEN_THOUSAND -> baseMapper.clearBeforeNum(jobGroup, jobId, 10000);
            case BEFORE_THIRTY_THOUSAND -> baseMapper.clearBeforeNum(jobGroup, jobId, 30000);
            case BEFORE_HUNDRED_THOUSAND -> baseMapper.clearBeforeNum(jobGroup, jobId, 100000);
            case ALL -> remove(wrapper);
            // Any other type, such as 10 in the tests, throws BaseException with the localized
            // invalid clean type message.
            default -> throw new BaseException(I18nUtil.getString("joblog_clean_type_unvalid"));
        }
    }
}
