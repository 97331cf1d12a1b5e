/*
 * Response shape with a result string and a nested data part holding one content string.
 */
package life.health.insuranceearning.model;

public class HomeResponse {
    public String result;
    public Data data;

    public static class Data {
        public String content;
    }
}
