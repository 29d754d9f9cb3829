package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's request. It carries nothing: the stand-in ads need no targeting.
 */
public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
