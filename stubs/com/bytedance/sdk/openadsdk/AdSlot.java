// Stand-in for the Pangle ads SDK (an ad service, not rebuilt): the request for one ad.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /** Deep links are not followed by the stand-in's plain ads. */
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        /** The stand-in's plain ad fills whatever container it is put in. */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
