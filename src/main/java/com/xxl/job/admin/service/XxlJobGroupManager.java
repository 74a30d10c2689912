/*
 * Service contract for executor groups. It adds save and update calls that report their outcome
 * through ReturnT, and removal by one id or many, to the generic BaseManager operations.
 */
package com.xxl.job.admin.service;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.xxl.job.admin.core.model.XxlJobGroup;
import com.xxl.job.core.biz.model.ReturnT;

public interface XxlJobGroupManager extends BaseManager<XxlJobGroup> {

    ReturnT<String> saveGroup(XxlJobGroup xxlJobGroup);

    ReturnT<String> updateGroup(XxlJobGroup xxlJobGroup);

    void removeJobGroup(Long id);

    void removeJobGroups(Long... ids);

}
