// Stand-in for the Eguan analytics user profile: records nothing.
package com.eguan.monitor.imp;

public class EGUser {
    private final String userId;

    private EGUser(String userId) {
        this.userId = userId;
    }

    public static class Builder {
        private final String userId;

        public Builder(String userId) {
            this.userId = userId;
        }

        public EGUser build() {
            return new EGUser(userId);
        }
    }
}
