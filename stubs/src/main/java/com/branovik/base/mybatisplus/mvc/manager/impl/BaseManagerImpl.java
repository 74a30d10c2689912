package com.branovik.base.mybatisplus.mvc.manager.impl;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;

import java.io.Serializable;

/**
 * 替身：代替制造方 base-mybatisplus 库的通用业务实现，基于 MyBatis-Plus 的 ServiceImpl。
 */
public class BaseManagerImpl<M extends BaseMapper<T>, T> extends ServiceImpl<M, T> implements BaseManager<T> {

    @Override
    public T get(Serializable id) {
        return getById(id);
    }
}
