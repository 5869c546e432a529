/*
 * Connection phase that each transport stores in currentState and reports through getState.
 */
package com.solnolix.momentconsole.bluetooth;

/**
 * 蓝牙连接状态枚举
 */

public enum ConnectionState {
    DISCONNECT,
    SCANNING,
    CONNECTING,
    CONNECTED
}
