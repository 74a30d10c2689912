package com.branovik.base.core.domain.query;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 替身：代替制造方 base-core 库的查询条件：页码、每页条数及按实体属性名过滤的参数。
 * 字符串参数按"包含"匹配，其余按相等匹配；未知属性被拒绝。
 */
public class QueryFilter {
    private long page = 1;
    private long pageSize = 10;
    private final Map<String, Object> params = new HashMap<>();

    public <T> QueryWrapper<T> toQueryWrapper(Class<T> entityClass) {
        QueryWrapper<T> wrapper = new QueryWrapper<>();
        params.forEach((property, value) -> {
            String column = TableInfoHelper.getTableInfo(entityClass).getFieldList().stream()
                    .filter(f -> f.getProperty().equals(property)).map(TableFieldInfo::getColumn).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("未知查询属性：" + property));
            if (value instanceof String) {
                wrapper.like(column, value);
            } else {
                wrapper.eq(value != null, column, value);
            }
        });
        return wrapper;
    }

    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
