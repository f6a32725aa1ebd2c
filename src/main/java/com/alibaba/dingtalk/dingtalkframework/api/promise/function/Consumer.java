/*
 * A one-method callback that takes a value and returns nothing.
 */
package com.alibaba.dingtalk.dingtalkframework.api.promise.function;

public interface Consumer<T> {
    void accept(T t);
}
