/*
 * Stand-in for android.support.wearable.watchface.WatchFaceStyle of the Wearable Support Library
 * (com.google.android.support:wearable), which no reachable registry serves: the style a watch
 * face asks the system for, with only the options this project's WatchFace sets.
 */
package android.support.wearable.watchface;

import android.app.Service;
import android.content.ComponentName;

public class WatchFaceStyle {

    /** Notification cards peek as far as their content needs. */
    public static final int PEEK_MODE_VARIABLE = 0;
    /** Notification cards peek one line high. */
    public static final int PEEK_MODE_SHORT = 1;
    public static final int PEEK_OPACITY_MODE_OPAQUE = 0;
    public static final int PEEK_OPACITY_MODE_TRANSLUCENT = 1;

    private final ComponentName component;
    private final boolean acceptsTapEvents;
    private final int cardPeekMode;
    private final int peekOpacityMode;
    private final boolean showUnreadCountIndicator;

    private WatchFaceStyle(Builder builder) {
        component = builder.component;
        acceptsTapEvents = builder.acceptsTapEvents;
        cardPeekMode = builder.cardPeekMode;
        peekOpacityMode = builder.peekOpacityMode;
        showUnreadCountIndicator = builder.showUnreadCountIndicator;
    }

    @Override
    public String toString() {
        return "WatchFaceStyle{" + component.flattenToShortString()
                + ", acceptsTapEvents=" + acceptsTapEvents
                + ", cardPeekMode=" + cardPeekMode
                + ", peekOpacityMode=" + peekOpacityMode
                + ", showUnreadCountIndicator=" + showUnreadCountIndicator + '}';
    }

    public static class Builder {
        private final ComponentName component;
        private boolean acceptsTapEvents;
        private int cardPeekMode = PEEK_MODE_VARIABLE;
        private int peekOpacityMode = PEEK_OPACITY_MODE_OPAQUE;
        private boolean showUnreadCountIndicator;

        /** The style of the given watch face service. */
        public Builder(Service service) {
            component = new ComponentName(service, service.getClass());
        }

        public Builder setAcceptsTapEvents(boolean acceptsTapEvents) {
            this.acceptsTapEvents = acceptsTapEvents;
            return this;
        }

        public Builder setCardPeekMode(int cardPeekMode) {
            this.cardPeekMode = cardPeekMode;
            return this;
        }

        public Builder setPeekOpacityMode(int peekOpacityMode) {
            this.peekOpacityMode = peekOpacityMode;
            return this;
        }

        public Builder setShowUnreadCountIndicator(boolean showUnreadCountIndicator) {
            this.showUnreadCountIndicator = showUnreadCountIndicator;
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(this);
        }
    }
}
