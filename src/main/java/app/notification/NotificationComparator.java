/*
 * Sorts notification items highest priority first by passing o2 before o1 to Long.compare; equal
 * priorities compare as equal.
 */
package app.notification;

import com.test.app.service.MyServiceNotification;
import com.test.app.views.panel.model.NotificationItem;

import java.util.Comparator;

public class NotificationComparator implements Comparator<NotificationItem> {
    @Override
    public int compare(NotificationItem o1, NotificationItem o2) {
        return Long.compare(o2.priority, o1.priority);
    }

    public NotificationComparator(MyServiceNotification service) {
    }
}
