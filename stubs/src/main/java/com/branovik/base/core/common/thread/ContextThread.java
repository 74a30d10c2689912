package com.branovik.base.core.common.thread;

/**
 * 替身：代替制造方 base-core 库的线程上下文接口，cleanAll 清除当前线程保存的内容。
 */
public interface ContextThread {

    void cleanAll();
}
