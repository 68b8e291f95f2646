// Stand-in for the reward-video ad SDK's request slot com.bytedance.sdk.openadsdk.AdSlot.
package com.bytedance.sdk.openadsdk;

/**
 * A request slot filled through its builder, whose setters each return the builder for chaining.
 */
public class AdSlot {
    String codeId;
    String userId;
    String ext;
    int orientation;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setExt(String ext) {
            slot.ext = ext;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
