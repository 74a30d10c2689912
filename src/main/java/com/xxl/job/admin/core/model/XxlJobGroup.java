/*
 * Maps one row of xxl_job_group, an executor group with an AppName, a title, a way of getting its
 * addresses and an update time. XxlJobGroupManagerImpl stamps the update time on every save and
 * update.
 */
package com.xxl.job.admin.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.util.Date;

/**
 * 执行器分组
 */
@TableName("xxl_job_group")
public class XxlJobGroup {

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;

    /**
     * The explicit TableField ties the field appname to the column app_name, so renaming the field
     * does not change the column.
     */
    @TableField("app_name")
    private String appname;         // 执行器AppName

    @TableField("title")
    private String title;           // 执行器名称

    /**
     * XxlJobGroupManagerImpl requires a non-blank addressList only when this is 1. A null value
     * skips that check.
     */
    @TableField("address_type")
    private Integer addressType;    // 执行器地址类型：0=自动注册、1=手动录入

    /**
     * The dashboard splits this on commas, trimming each part and dropping empty ones, so "a,
     * b,,a" yields the addresses a and b.
     */
    @TableField("address_list")
    private String addressList;     // 执行器地址列表，多地址逗号分隔(手动录入)

    @TableField("update_time")
    private Date updateTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getAddressType() {
        return addressType;
    }

    public void setAddressType(Integer addressType) {
        this.addressType = addressType;
    }

    public String getAddressList() {
        return addressList;
    }

    public void setAddressList(String addressList) {
        this.addressList = addressList;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
