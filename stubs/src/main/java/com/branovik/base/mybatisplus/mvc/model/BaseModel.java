package com.branovik.base.mybatisplus.mvc.model;

import java.io.Serializable;

/**
 * 替身：代替制造方 base-mybatisplus 库的实体基类。
 */
public abstract class BaseModel<T> implements Serializable {
}
