/*
 * Login answer whose nested data carries the user id, name, phone and refer code.
 */
package life.health.insuranceearning.model;

public class LoginResponse {
    public Data data;

    public static class Data {
        public String userId;
        public String name;
        public String phone;
        public String referCode;
    }
}
