package com.branovik.base.mybatisplus.mvc.manager;

import com.baomidou.mybatisplus.extension.service.IService;

import java.io.Serializable;

/**
 * 替身：代替制造方 base-mybatisplus 库的通用业务接口，在 MyBatis-Plus 的 IService 上加 get(id)。
 */
public interface BaseManager<T> extends IService<T> {

    T get(Serializable id);
}
