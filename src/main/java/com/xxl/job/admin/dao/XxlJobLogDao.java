/*
 * Mapper for xxl_job_log. It adds a bulk delete that keeps only the newest rows within an optional
 * group and job filter.
 */
package com.xxl.job.admin.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.xxl.job.admin.core.model.XxlJobLog;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface XxlJobLogDao extends BaseMapper<XxlJobLog> {

    /**
     * The filter is applied both inside the subquery and outside it. So only filtered rows count
     * toward keep, and rows outside the filter are never deleted. A value of 0 or less drops that
     * condition. For example, keep 3 with 5 matching rows deletes the 2 oldest by trigger_time,
     * then by id.
     */
    String FILTER = "<if test='jobGroup > 0'> AND job_group = #{jobGroup}</if><if test='jobId > 0'> AND job_id = #{jobId}</if>";

    /**
     * 只保留最新的 keep 条日志；jobGroup、jobId 为 0 时不限
     */
    @Delete("<script>DELETE FROM xxl_job_log WHERE id NOT IN (SELECT id FROM (SELECT id FROM xxl_job_log WHERE 1 = 1"
            + FILTER + " ORDER BY trigger_time DESC, id DESC LIMIT #{keep}) t)" + FILTER + "</script>")
    int clearBeforeNum(@Param("jobGroup") int jobGroup, @Param("jobId") int jobId, @Param("keep") int keep);
}
