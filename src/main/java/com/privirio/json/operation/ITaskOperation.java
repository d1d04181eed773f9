/*
 * Fixes every IOperation type to Object and shares the service addresses and the 5000 ms timeout
 * used by each operation.
 */
package com.privirio.json.operation;

/**
 * 任务操作接口
 */
public interface ITaskOperation extends IOperation<Object, Object, Object> {

    /**
     * IP地址
     */
    String IP = "http://link.reader.example/service";
    String PAYIP = "http://pay.reader.example/Client/PayService.aspx";

    /**
     * 超时时间
     */
    int TIMEOUT = 5000;
}
