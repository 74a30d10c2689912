/*
 * Covers executor group management. saveGroup and updateGroup report bad input through the message
 * of the returned result instead of throwing. The DAO paging, title search and address-type
 * queries are checked over four saved groups, and removeJobGroups refuses to delete while any job
 * still uses one of the groups. The class is transactional, so the rows are rolled back.
 */
package com.branovik.xxljob;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.xxl.job.admin.core.model.XxlJobGroup;
import com.xxl.job.admin.core.model.XxlJobInfo;
import com.xxl.job.admin.dao.XxlJobGroupDao;
import com.xxl.job.admin.dao.XxlJobInfoDao;
import com.xxl.job.admin.service.XxlJobGroupManager;

import jakarta.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

/**
 * 执行器管理
 */
@SpringBootTest(classes = TestApplication.class)
@Transactional
class XxlJobGroupManagerTest {

    @Resource
    XxlJobGroupManager xxlJobGroupManager;
    @Resource
    XxlJobGroupDao xxlJobGroupDao;
    @Resource
    XxlJobInfoDao xxlJobInfoDao;

    /**
     * Address type 0 takes the address list from registration. Type 1 is manual entry, which
     * requires a non-empty addressList.
     */
    private XxlJobGroup group(String appname, String title, int addressType, String addressList) {
        XxlJobGroup group = new XxlJobGroup();
        group.setAppname(appname);
        group.setTitle(title);
        group.setAddressType(addressType);
        group.setAddressList(addressList);
        return group;
    }

    @Test
    void savesListsUpdatesAndRemovesGroups() {
        // Three automatic groups and one manual one. Two appnames contain "order", and all titles
        // differ.
        xxlJobGroupManager.saveGroup(group("order-app", "order", 0, null));
        xxlJobGroupManager.saveGroup(group("order-batch", "batch", 0, null));
        xxlJobGroupManager.saveGroup(group("pay-app", "pay", 0, null));
        XxlJobGroup stock = group("stock-app", "stock", 1, "127.0.0.1:9999");
        assertThat(xxlJobGroupManager.saveGroup(stock).getCode()).isEqualTo(200);

        // Two appnames match "order". Offset 1 with size 1 returns the second match, order-batch.
        assertThat(xxlJobGroupDao.pageListCount(0, 1, "order", null)).isEqualTo(2);
        assertThat(xxlJobGroupDao.pageList(1, 1, "order", null)).extracting(XxlJobGroup::getAppname).containsExactly("order-batch");
        // A title filter of "toc" finds "stock", so the title is matched as a substring.
        assertThat(xxlJobGroupDao.pageList(0, 9, null, "toc")).extracting(XxlJobGroup::getId).containsExactly(stock.getId());
        assertThat(xxlJobGroupDao.findByAddressType(1)).extracting(XxlJobGroup::getAppname).containsExactly("stock-app");
        // Page 2 of size 2 over the three type 0 groups holds only the third one, pay-app.
        assertThat(xxlJobGroupDao.query(new Page<>(2, 2), Wrappers.query().eq("address_type", 0)).getRecords())
                .extracting(XxlJobGroup::getAppname).containsExactly("pay-app");

        stock.setAddressList("127.0.0.1:9998");
        assertThat(xxlJobGroupManager.updateGroup(stock).getCode()).isEqualTo(200);
        assertThat(xxlJobGroupDao.load(stock.getId()).getAddressList()).isEqualTo("127.0.0.1:9998");

        XxlJobInfo jobInfo = new XxlJobInfo();
        jobInfo.setJobGroup(stock.getId());
        jobInfo.setJobDesc("uses stock");
        jobInfo.setGlueType("BEAN");
        xxlJobInfoDao.insert(jobInfo);
        // The ids are the first group listed and the manual group, which the job just inserted is
        // using.
        Long[] ids = {xxlJobGroupDao.findAll().get(0).getId().longValue(), stock.getId().longValue()};
        assertThatThrownBy(() -> xxlJobGroupManager.removeJobGroups(ids)).hasMessage("拒绝删除，该执行器使用中");
        // Once the using job is deleted, the same removal goes through and 2 of the 4 groups
        // remain.
        xxlJobInfoDao.deleteById(jobInfo);
        xxlJobGroupManager.removeJobGroups(ids);
        assertThat(xxlJobGroupDao.findAll()).hasSize(2);
    }

    @Test
    void refusesGroupsWithoutNameTitleOrManualAddresses() {
        // A name made only of blanks counts as missing.
        assertThat(xxlJobGroupManager.saveGroup(group(" ", "title", 0, null)).getMsg()).isEqualTo("请输入AppName");
        assertThat(xxlJobGroupManager.saveGroup(group("app", "", 0, null)).getMsg()).isEqualTo("请输入名称");
        assertThat(xxlJobGroupManager.saveGroup(group("app", "title", 1, "")).getMsg()).isEqualTo("手动录入注册方式，机器地址不可为空");
        XxlJobGroup unknown = group("app", "title", 0, null);
        // Updating id -1 is refused as a missing executor. The last assertion shows that none of
        // the refused inputs stored a row.
        unknown.setId(-1);
        assertThat(xxlJobGroupManager.updateGroup(unknown).getMsg()).isEqualTo("执行器ID不存在");
        assertThat(xxlJobGroupDao.findAll()).isEmpty();
    }
}
