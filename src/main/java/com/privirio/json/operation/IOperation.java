/*
 * Defines exec, which turns an input and an extra argument into an output and may throw.
 */
package com.privirio.json.operation;

/**
 * 操作接口
 * 
 * @param <I>
 *            输入数据类型
 * @param <O>
 *            输出数据类型
 * @param <R>
 *            操作附加参数数据类型
 */
public interface IOperation<I, O, R> {

	O exec(I in, R r) throws Exception;
}
