/*
 * MyBatis mapper for executor groups. It adds custom statements to the generic CRUD inherited from
 * BaseMapper, and each statement receives its arguments under the names given in the @Param
 * annotations.
 */
package com.xxl.job.admin.dao;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.xxl.job.admin.core.model.XxlJobGroup;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface XxlJobGroupDao extends BaseMapper<XxlJobGroup> {

    /**
     * The wrapper is bound under the name "ew", which MyBatis-Plus uses when a custom statement
     * applies wrapper conditions. Passing IPage first lets MyBatis-Plus page the result.
     */
    IPage<XxlJobGroup> query(IPage page, @Param("ew") Wrapper queryWrapper);

    List<XxlJobGroup> findAll();

    List<XxlJobGroup> findByAddressType(@Param("addressType") int addressType);

    int save(XxlJobGroup xxlJobGroup);

    int update(XxlJobGroup xxlJobGroup);

    int remove(@Param("id") int id);

    XxlJobGroup load(@Param("id") int id);

    /**
     * Offset-based paging with optional appName and title filters. pageListCount takes the same
     * arguments, so the total it returns can be matched to the page.
     */
    List<XxlJobGroup> pageList(@Param("offset") int offset, @Param("pagesize") int pagesize,
                               @Param("appName") String appName, @Param("title") String title);

    int pageListCount(@Param("offset") int offset, @Param("pagesize") int pagesize,
                      @Param("appName") String appName, @Param("title") String title);

}
