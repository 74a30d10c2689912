/*
 * Service contract for alarm records that adds nothing beyond the generic BaseManager operations.
 */
package com.xxl.job.admin.service;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.xxl.job.admin.core.model.XxlJobAlarm;

public interface XxlJobAlarmManager extends BaseManager<XxlJobAlarm> {
}
