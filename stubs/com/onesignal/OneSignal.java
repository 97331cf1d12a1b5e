// Stand-in for the OneSignal push SDK: no push service here; init() only keeps the setup it was given.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    static Builder builder;

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public static class Builder {
        final Context context;
        OSInFocusDisplayOption displayOption;
        boolean unsubscribeWhenNotificationsAreDisabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            unsubscribeWhenNotificationsAreDisabled = unsubscribe;
            return this;
        }

        /**
         * Only keeps this builder, while the real init() starts the SDK and registers for push.
         */
        public void init() {
            OneSignal.builder = this;
        }
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }
}
