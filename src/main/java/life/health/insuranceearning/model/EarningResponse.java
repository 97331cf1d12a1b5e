/*
 * Earning statistics wrapper whose nested Stats holds completed and rejected counts for
 * impressions, clicks and installs.
 */
package life.health.insuranceearning.model;

public class EarningResponse {
    public Stats stats;

    public static class Stats {
        public int impCompleted;
        public int impRejected;
        public int clickCompleted;
        public int clickRejected;
        public int instCompleted;
        public int instRejected;
    }
}
