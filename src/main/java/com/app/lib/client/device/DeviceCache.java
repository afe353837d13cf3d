/*
 * A single static field holding the MAC address, null until assigned.
 */
package com.app.lib.client.device;

/**
 * The device's MAC address once it has been read.
 */
public class DeviceCache {
    public static String macAddress;
}
