/*
 * Creates, updates and deletes executor groups. Each save or update checks the required fields
 * first and stamps the update time. Save and update report problems as ReturnT results, while
 * deletion throws a BaseException when any job still belongs to the group. Batch deletion calls
 * the single delete for each id inside one transaction. BaseException is thrown from a method with
 * no throws clause, so it is unchecked, and the transaction rolls back earlier deletions in the
 * batch when a later id is refused.
 */
package com.xxl.job.admin.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.xxl.job.admin.core.model.XxlJobGroup;
import com.xxl.job.admin.core.model.XxlJobInfo;
import com.xxl.job.admin.core.util.I18nUtil;
import com.xxl.job.admin.dao.XxlJobGroupDao;
import com.xxl.job.admin.dao.XxlJobInfoDao;
import com.xxl.job.admin.service.XxlJobGroupManager;
import com.xxl.job.core.biz.model.ReturnT;

import jakarta.annotation.Resource;

import java.util.Date;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 执行器管理
 */
@Service
public class XxlJobGroupManagerImpl extends BaseManagerImpl<XxlJobGroupDao, XxlJobGroup> implements XxlJobGroupManager {

    /**
     * Used only to count the jobs that still point at a group before that group is deleted.
     */
    @Resource
    XxlJobInfoDao xxlJobInfoDao;

    @Override
    public ReturnT<String> saveGroup(XxlJobGroup xxlJobGroup) {
        ReturnT<String> invalid = validate(xxlJobGroup);
        if (invalid != null) {
            return invalid;
        }
        xxlJobGroup.setUpdateTime(new Date());
        // Succeeds when the insert reports at least one affected row. The result carries no
        // generated id.
        return baseMapper.save(xxlJobGroup) > 0 ? ReturnT.SUCCESS : ReturnT.FAIL;
    }

    @Override
    public ReturnT<String> updateGroup(XxlJobGroup xxlJobGroup) {
        ReturnT<String> invalid = validate(xxlJobGroup);
        if (invalid != null) {
            return invalid;
        }
        // Checked after validation, so a blank field is reported first. A null id or a missing row
        // gives a not-found message joined from two i18n entries.
        if (xxlJobGroup.getId() == null || baseMapper.load(xxlJobGroup.getId()) == null) {
            return new ReturnT<>(ReturnT.FAIL_CODE, I18nUtil.getString("jobgroup_field_id") + I18nUtil.getString("system_not_found"));
        }
        xxlJobGroup.setUpdateTime(new Date());
        return baseMapper.update(xxlJobGroup) > 0 ? ReturnT.SUCCESS : ReturnT.FAIL;
    }

    @Override
    public void removeJobGroup(Long id) {
        // 仍有任务使用的执行器不能删除
        if (xxlJobInfoDao.selectCount(Wrappers.<XxlJobInfo>lambdaQuery().eq(XxlJobInfo::getJobGroup, id)) > 0) {
            // Throwing here, rather than returning a result, is what lets removeJobGroups roll
            // back deletions made earlier in the same batch.
            throw new BaseException(I18nUtil.getString("jobgroup_del_limit_0"));
        }
        // The Long id is narrowed to int for the mapper, while the count above compares against
        // the Long value.
        baseMapper.remove(id.intValue());
    }

    @Override
    @Transactional
    public void removeJobGroups(Long... ids) {
        // The loop stops at the first group still in use; later ids are not attempted.
        for (Long id : ids) {
            removeJobGroup(id);
        }
    }

    /**
     * 校验执行器，通过时返回 null
     */
    private ReturnT<String> validate(XxlJobGroup xxlJobGroup) {
        // The checks run in order and only the first failure is reported, so a blank AppName hides
        // a blank title.
        String msg = null;
        if (StrUtil.isBlank(xxlJobGroup.getAppname())) {
            msg = I18nUtil.getString("system_please_input") + "AppName";
        } else if (StrUtil.isBlank(xxlJobGroup.getTitle())) {
            msg = I18nUtil.getString("system_please_input") + I18nUtil.getString("jobgroup_field_title");
        } else if (Integer.valueOf(1).equals(xxlJobGroup.getAddressType()) && StrUtil.isBlank(xxlJobGroup.getAddressList())) {
            // Integer.valueOf(1).equals avoids unboxing a null addressType. Only manual-entry
            // groups, type 1, need a non-blank address list.
            msg = I18nUtil.getString("jobgroup_field_addressType_limit");
        }
        return msg == null ? null : new ReturnT<>(ReturnT.FAIL_CODE, msg);
    }
}
