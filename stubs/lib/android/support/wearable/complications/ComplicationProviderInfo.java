// Stand-in for android.support.wearable.complications.ComplicationProviderInfo of the Wear OS support
// library (com.google.android.support:wearable), which no registry reachable here serves. Written from
// this project's callers: the provider chooser (ComplicationHelperActivity here) returns one as the
// Parcelable extra "android.support.wearable.complications.EXTRA_PROVIDER_INFO", and the settings
// screen stores its providerName.
package android.support.wearable.complications;

import android.os.Parcel;
import android.os.Parcelable;

public class ComplicationProviderInfo implements Parcelable {

    /** The name the chosen provider shows for itself. */
    public final String providerName;

    public ComplicationProviderInfo(String providerName) {
        this.providerName = providerName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the provider name is parcelled; the library's class also carries the app name, icon
        // and type.
        dest.writeString(providerName);
    }

    public static final Creator<ComplicationProviderInfo> CREATOR = new Creator<ComplicationProviderInfo>() {
        @Override
        public ComplicationProviderInfo createFromParcel(Parcel source) {
            return new ComplicationProviderInfo(source.readString());
        }

        @Override
        public ComplicationProviderInfo[] newArray(int size) {
            return new ComplicationProviderInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ComplicationProviderInfo{providerName='" + providerName + "'}";
    }
}
