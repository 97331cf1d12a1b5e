/*
 * Wallet answer holding a list of amounts plus total, withdrawn and balance, all kept as strings.
 */
package life.health.insuranceearning.model;

import java.util.List;

public class WalletResponse {
    public List<Amount> amounts;
    public String totalAmount;
    public String withdrawn;
    public String balance;

    public static class Amount {
        public String amount;
    }
}
