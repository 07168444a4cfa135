package bubble.fire.outsource.notifications;

import android.content.Intent;
import android.os.Bundle;

import com.nortarix.global_module.Logger;

public class Notifications {
    // Extras of the notification that opened the game; null when it was not opened from one.
    private static Bundle sNotificationData;

    public static void InitNotificationData(Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        sNotificationData = extras != null ? new Bundle(extras) : null;
        Logger.logmsg(Logger.NOTIFICATIONS, "Notification data [%s]", sNotificationData);
    }

    public static Bundle getNotificationData() {
        return sNotificationData;
    }
}
