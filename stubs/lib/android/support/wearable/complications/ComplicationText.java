// Stand-in for android.support.wearable.complications.ComplicationText of the Wear OS support library
// (com.google.android.support:wearable), which no registry reachable here serves. Written from this
// project's callers: the face reads getText(Context, long) (and toString()); the system side (runs
// and tests) makes one with plainText(CharSequence) and hands it in through ComplicationData.
package android.support.wearable.complications;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ComplicationText implements Parcelable {

    private final CharSequence text;

    private ComplicationText(CharSequence text) {
        this.text = text;
    }

    /** A text that reads the same at every time. */
    public static ComplicationText plainText(CharSequence text) {
        return new ComplicationText(text);
    }

    /** The text to show at the given time (a plain text does not change with it). */
    public CharSequence getText(Context context, long dateTimeMillis) {
        return text;
    }

    @Override
    public String toString() {
        return text == null ? "" : text.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        TextUtils.writeToParcel(text, dest, flags);
    }

    public static final Creator<ComplicationText> CREATOR = new Creator<ComplicationText>() {
        @Override
        public ComplicationText createFromParcel(Parcel source) {
            return new ComplicationText(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source));
        }

        @Override
        public ComplicationText[] newArray(int size) {
            return new ComplicationText[size];
        }
    };
}
