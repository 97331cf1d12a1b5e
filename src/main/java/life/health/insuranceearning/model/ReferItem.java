/*
 * One referral row pairing a title with an integer count.
 */
package life.health.insuranceearning.model;

public class ReferItem {
    public String title;
    public int count;
}
