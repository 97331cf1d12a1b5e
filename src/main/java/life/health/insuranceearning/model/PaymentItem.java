/*
 * One payment row with status, date, amount, mobile and recharge date, all as strings.
 */
package life.health.insuranceearning.model;

public class PaymentItem {
    public String status;
    public String date;
    public String amount;
    public String mobile;
    public String rechargeDate;
}
