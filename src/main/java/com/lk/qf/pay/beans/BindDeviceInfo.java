package com.lk.qf.pay.beans;

/**
 * 绑定的设备
 */
public class BindDeviceInfo {
}
