package com.solnolix.momentconsole.bluetooth;

/**
 * Has no fields or methods, so it carries no connection state of its own.
 */
public class DeviceConnection {
}
