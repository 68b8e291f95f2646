package com.evvemex.liveness;

/** Source of device information for the delta; the flow state stands in while none is set. */
public class DeviceInfoSource {
}
