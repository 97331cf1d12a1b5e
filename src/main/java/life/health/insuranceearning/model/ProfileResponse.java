/*
 * Profile answer with a status, two counts and a list of ReferItem referral rows.
 */
package life.health.insuranceearning.model;

import java.util.List;

public class ProfileResponse {
    public String status;
    public int count;
    public int totalCount;
    public List<ReferItem> referrals;
}
