/*
 * Maps XxlJobInfo through MyBatis-Plus; loadById and update are named aliases for selectById and
 * updateById.
 */
package com.xxl.job.admin.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.xxl.job.admin.core.model.XxlJobInfo;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface XxlJobInfoDao extends BaseMapper<XxlJobInfo> {

    default XxlJobInfo loadById(Integer id) {
        return selectById(id);
    }

    default int update(XxlJobInfo xxlJobInfo) {
        return updateById(xxlJobInfo);
    }
}
