// Stand-in for the container engine's native runtime hooks. The stand-in engine runs no APK, so
// there is no JIT to turn off: disableJit does nothing.
package com.app.lib.client;

public class usm {
    public static void disableJit(int apiLevel) {
    }
}
