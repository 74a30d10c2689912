/*
 * MyBatis mapper for alarm records; every query it offers comes from the inherited BaseMapper.
 */
package com.xxl.job.admin.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.xxl.job.admin.core.model.XxlJobAlarm;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface XxlJobAlarmDao extends BaseMapper<XxlJobAlarm> {}
