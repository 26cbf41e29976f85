// Stand-in for the Bugtags crash reporting options: what to track, kept as set.
package com.bugtags.library;

/**
 * Settings are only kept; unlike Bugtags, nothing tracks location, crashes or steps.
 */
public class BugtagsOptions {

    boolean trackingLocation;
    boolean trackingCrashLog;
    boolean trackingUserSteps;

    public static class Builder {
        private final BugtagsOptions options = new BugtagsOptions();

        public Builder trackingLocation(boolean track) {
            options.trackingLocation = track;
            return this;
        }

        public Builder trackingCrashLog(boolean track) {
            options.trackingCrashLog = track;
            return this;
        }

        public Builder trackingUserSteps(boolean track) {
            options.trackingUserSteps = track;
            return this;
        }

        public BugtagsOptions build() {
            return options;
        }
    }
}
