/* Stand-in for Amazon Publisher Services' DTBAdSize: an ad size with its slot. */
package com.amazon.device.ads;

public class DTBAdSize {
    final String slotUuid;

    public DTBAdSize(int width, int height, String slotUuid) {
        this.slotUuid = slotUuid;
    }

    public static class DTBVideo extends DTBAdSize {
        public DTBVideo(int width, int height, String slotUuid) {
            super(width, height, slotUuid);
        }
    }
}
