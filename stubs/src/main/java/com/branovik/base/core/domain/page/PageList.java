package com.branovik.base.core.domain.page;

import java.util.List;

/**
 * 替身：代替制造方 base-core 库的分页结果：当前页数据及总数。
 */
public class PageList<T> {
    private final List<T> rows;
    private final long total;

    public PageList(List<T> rows, long total) {
        this.rows = rows;
        this.total = total;
    }

    public List<T> getRows() {
        return rows;
    }

    public long getTotal() {
        return total;
    }
}
