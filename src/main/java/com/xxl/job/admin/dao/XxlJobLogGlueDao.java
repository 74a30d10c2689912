/*
 * Mapper for code versions: it reads a job's versions newest first, inserts one, and prunes a
 * job's versions to the newest limit by id. With limit 30 and 32 versions, the two smallest ids
 * are removed. The inner query sits in the derived table t because MySQL rejects LIMIT directly
 * inside an IN subquery.
 */
package com.xxl.job.admin.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.xxl.job.admin.core.model.XxlJobLogGlue;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface XxlJobLogGlueDao extends BaseMapper<XxlJobLogGlue> {

    /**
     * 任务的代码版本，新的在前
     */
    default List<XxlJobLogGlue> findByJobId(Integer jobId) {
        // Orders by id, not by a time column, treating the larger id as the newer version.
        return selectList(Wrappers.<XxlJobLogGlue>lambdaQuery().eq(XxlJobLogGlue::getJobId, jobId)
                .orderByDesc(XxlJobLogGlue::getId));
    }

    default int save(XxlJobLogGlue xxlJobLogGlue) {
        return insert(xxlJobLogGlue);
    }

    /**
     * 只保留任务最新的 limit 个代码版本
     */
    @Delete("DELETE FROM xxl_job_logglue WHERE job_id = #{jobId} AND id NOT IN (SELECT id FROM ("
            + "SELECT id FROM xxl_job_logglue WHERE job_id = #{jobId} ORDER BY id DESC LIMIT #{limit}) t)")
    int removeOld(@Param("jobId") int jobId, @Param("limit") int limit);
}
