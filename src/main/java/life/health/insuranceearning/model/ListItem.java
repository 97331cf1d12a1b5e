/*
 * One task row: ads id, type, total impressions and duration, all kept as strings.
 */
package life.health.insuranceearning.model;

public class ListItem {
    public String adsId;
    public String type;
    public String totalImpressions;
    public String duration;
}
