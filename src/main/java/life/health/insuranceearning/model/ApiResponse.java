/*
 * Response shape with a result string and a nested data part carrying a name and a video id.
 */
package life.health.insuranceearning.model;

public class ApiResponse {
    public String result;
    public Data data;

    public static class Data {
        public String name;
        public String videoId;
    }
}
