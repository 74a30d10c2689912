/*
 * Spring service that implements the alarm manager entirely by inheriting BaseManagerImpl, which
 * it pairs with XxlJobAlarmDao and the XxlJobAlarm model.
 */
package com.xxl.job.admin.service.impl;

import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.xxl.job.admin.core.model.XxlJobAlarm;
import com.xxl.job.admin.dao.XxlJobAlarmDao;
import com.xxl.job.admin.service.XxlJobAlarmManager;

import org.springframework.stereotype.Service;

@Service
public class XxlJobAlarmManagerImpl extends BaseManagerImpl<XxlJobAlarmDao, XxlJobAlarm> implements XxlJobAlarmManager {
}
