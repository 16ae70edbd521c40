// Stand-in for android.support.wearable.complications.ComplicationData of the Wear OS support library
// (com.google.android.support:wearable), which no registry reachable here serves. Written from this
// project's callers: the face switches on getType() (the TYPE_* values are case labels, so literal
// constants), checks isActive(long) and reads the texts, values, icons, image style and tap action.
// The system hands data in through Builder (runs and tests play the system); it is Parcelable as the
// data crosses processes.
package android.support.wearable.complications;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;
import android.os.Parcel;
import android.os.Parcelable;

public class ComplicationData implements Parcelable {

    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_SHORT_TEXT = 3;
    public static final int TYPE_LONG_TEXT = 4;
    public static final int TYPE_RANGED_VALUE = 5;
    public static final int TYPE_ICON = 6;
    public static final int TYPE_SMALL_IMAGE = 7;
    public static final int TYPE_LARGE_IMAGE = 8;
    public static final int TYPE_NO_PERMISSION = 9;
    public static final int TYPE_NO_DATA = 10;

    public static final int IMAGE_STYLE_PHOTO = 1;
    public static final int IMAGE_STYLE_ICON = 2;

    private final int type;
    private final ComplicationText shortText;
    private final ComplicationText shortTitle;
    private final ComplicationText longText;
    private final ComplicationText longTitle;
    private final float value;
    private final float minValue;
    private final float maxValue;
    private final Icon icon;
    private final Icon smallImage;
    private final int imageStyle;
    private final PendingIntent tapAction;
    private final long startTime;
    private final long endTime;

    private ComplicationData(Builder b) {
        type = b.type;
        shortText = b.shortText;
        shortTitle = b.shortTitle;
        longText = b.longText;
        longTitle = b.longTitle;
        value = b.value;
        minValue = b.minValue;
        maxValue = b.maxValue;
        icon = b.icon;
        smallImage = b.smallImage;
        imageStyle = b.imageStyle;
        tapAction = b.tapAction;
        startTime = b.startTime;
        endTime = b.endTime;
    }

    private ComplicationData(Parcel in) {
        type = in.readInt();
        shortText = in.readTypedObject(ComplicationText.CREATOR);
        shortTitle = in.readTypedObject(ComplicationText.CREATOR);
        longText = in.readTypedObject(ComplicationText.CREATOR);
        longTitle = in.readTypedObject(ComplicationText.CREATOR);
        value = in.readFloat();
        minValue = in.readFloat();
        maxValue = in.readFloat();
        icon = in.readTypedObject(Icon.CREATOR);
        smallImage = in.readTypedObject(Icon.CREATOR);
        imageStyle = in.readInt();
        tapAction = PendingIntent.readPendingIntentOrNullFromParcel(in);
        startTime = in.readLong();
        endTime = in.readLong();
    }

    public int getType() {
        return type;
    }

    /** Whether the data is to be shown at the given time (inside its start and end times). */
    public boolean isActive(long dateTimeMillis) {
        return dateTimeMillis >= startTime && dateTimeMillis <= endTime;
    }

    public ComplicationText getShortText() {
        return shortText;
    }

    public ComplicationText getShortTitle() {
        return shortTitle;
    }

    public ComplicationText getLongText() {
        return longText;
    }

    public ComplicationText getLongTitle() {
        return longTitle;
    }

    public float getValue() {
        return value;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public Icon getIcon() {
        return icon;
    }

    public Icon getSmallImage() {
        return smallImage;
    }

    public int getImageStyle() {
        return imageStyle;
    }

    public PendingIntent getTapAction() {
        return tapAction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeTypedObject(shortText, flags);
        dest.writeTypedObject(shortTitle, flags);
        dest.writeTypedObject(longText, flags);
        dest.writeTypedObject(longTitle, flags);
        dest.writeFloat(value);
        dest.writeFloat(minValue);
        dest.writeFloat(maxValue);
        dest.writeTypedObject(icon, flags);
        dest.writeTypedObject(smallImage, flags);
        dest.writeInt(imageStyle);
        PendingIntent.writePendingIntentOrNullToParcel(tapAction, dest);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    public static final Creator<ComplicationData> CREATOR = new Creator<ComplicationData>() {
        @Override
        public ComplicationData createFromParcel(Parcel source) {
            return new ComplicationData(source);
        }

        @Override
        public ComplicationData[] newArray(int size) {
            return new ComplicationData[size];
        }
    };

    @Override
    public String toString() {
        return "ComplicationData{type=" + type + ", shortText=" + shortText + ", longText=" + longText
                + ", value=" + value + "}";
    }

    /** How the system (a complication provider; here a run or a test) builds the data it sends. */
    public static final class Builder {
        private final int type;
        private ComplicationText shortText;
        private ComplicationText shortTitle;
        private ComplicationText longText;
        private ComplicationText longTitle;
        private float value;
        private float minValue;
        private float maxValue;
        private Icon icon;
        private Icon smallImage;
        private int imageStyle = IMAGE_STYLE_ICON;
        private PendingIntent tapAction;
        private long startTime = 0;
        private long endTime = Long.MAX_VALUE;

        public Builder(int type) {
            this.type = type;
        }

        /**
         * The setters here accept any field for any type, whereas the library's setters throw
         * IllegalStateException for a field the type does not support.
         */
        public Builder setShortText(ComplicationText shortText) {
            this.shortText = shortText;
            return this;
        }

        public Builder setShortTitle(ComplicationText shortTitle) {
            this.shortTitle = shortTitle;
            return this;
        }

        public Builder setLongText(ComplicationText longText) {
            this.longText = longText;
            return this;
        }

        public Builder setLongTitle(ComplicationText longTitle) {
            this.longTitle = longTitle;
            return this;
        }

        public Builder setValue(float value) {
            this.value = value;
            return this;
        }

        public Builder setMinValue(float minValue) {
            this.minValue = minValue;
            return this;
        }

        public Builder setMaxValue(float maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public Builder setIcon(Icon icon) {
            this.icon = icon;
            return this;
        }

        public Builder setSmallImage(Icon smallImage) {
            this.smallImage = smallImage;
            return this;
        }

        public Builder setImageStyle(int imageStyle) {
            this.imageStyle = imageStyle;
            return this;
        }

        public Builder setTapAction(PendingIntent tapAction) {
            this.tapAction = tapAction;
            return this;
        }

        /** The data is active from this time on (milliseconds since the epoch). */
        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        /** The data is active up to this time (milliseconds since the epoch). */
        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        /**
         * This stub's build checks only the time window. The library's build also throws
         * IllegalStateException when a field the type requires is missing, such as short text for
         * TYPE_SHORT_TEXT, so data built here can pass where the library would refuse it.
         */
        public ComplicationData build() {
            if (startTime > endTime) {
                throw new IllegalStateException("start time is after end time");
            }
            return new ComplicationData(this);
        }
    }
}
