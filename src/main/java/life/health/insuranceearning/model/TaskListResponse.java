/*
 * Task list answer that only wraps a list of ListItem rows.
 */
package life.health.insuranceearning.model;

import java.util.List;

public class TaskListResponse {
    public List<ListItem> items;
}
