/*
 * Payment history answer pairing a result string with a list of PaymentItem rows.
 */
package life.health.insuranceearning.model;

import java.util.List;

public class PaymentHistoryResponse {
    public String result;
    public List<PaymentItem> payments;
}
