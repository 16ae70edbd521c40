// Stand-in for android.support.wearable.complications.ComplicationHelperActivity of the Wear OS
// support library (com.google.android.support:wearable), which no registry reachable here serves.
// Written from this project's callers: createProviderChooserHelperIntent(...) (the settings screen
// starts it for a result and reads the EXTRA_PROVIDER_INFO extra) and
// createPermissionRequestHelperIntent(...) (the face starts it when data lacks the permission).
// Both build an explicit intent to this activity, which plays the system's part: as the chooser it
// lists the complication provider services installed on the device and returns the one tapped
// (RESULT_CANCELED when there is none or the user backs out); as the permission request it asks for
// the complication-data permission and answers whether it was granted.
package android.support.wearable.complications;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ComplicationHelperActivity extends Activity {

    private static final String ACTION_START_PROVIDER_CHOOSER =
            "android.support.wearable.complications.ACTION_START_PROVIDER_CHOOSER";
    private static final String ACTION_REQUEST_PERMISSION =
            "android.support.wearable.complications.ACTION_REQUEST_PERMISSION";
    /** The action complication provider services declare. */
    private static final String ACTION_PROVIDER_SERVICE =
            "android.support.wearable.complications.ACTION_COMPLICATION_UPDATE_REQUEST";
    /** The meta-data where a provider service names the types it gives, e.g. "SHORT_TEXT,ICON". */
    private static final String META_DATA_SUPPORTED_TYPES =
            "android.support.wearable.complications.SUPPORTED_TYPES";
    private static final String PERMISSION_RECEIVE_COMPLICATION_DATA =
            "com.google.android.wearable.permission.RECEIVE_COMPLICATION_DATA";

    private static final String EXTRA_WATCH_FACE_COMPONENT =
            "android.support.wearable.complications.EXTRA_WATCH_FACE_COMPONENT_NAME";
    private static final String EXTRA_COMPLICATION_ID =
            "android.support.wearable.complications.EXTRA_COMPLICATION_ID";
    private static final String EXTRA_SUPPORTED_TYPES =
            "android.support.wearable.complications.EXTRA_SUPPORTED_TYPES";
    private static final String EXTRA_PROVIDER_INFO =
            "android.support.wearable.complications.EXTRA_PROVIDER_INFO";

    private static final int PERMISSION_REQUEST_CODE = 1;

    public static Intent createProviderChooserHelperIntent(Context context, ComponentName watchFace,
                                                           int watchFaceComplicationId,
                                                           int... supportedTypes) {
        Intent intent = new Intent(context, ComplicationHelperActivity.class);
        intent.setAction(ACTION_START_PROVIDER_CHOOSER);
        intent.putExtra(EXTRA_WATCH_FACE_COMPONENT, watchFace);
        intent.putExtra(EXTRA_COMPLICATION_ID, watchFaceComplicationId);
        intent.putExtra(EXTRA_SUPPORTED_TYPES, supportedTypes);
        return intent;
    }

    public static Intent createPermissionRequestHelperIntent(Context context, ComponentName watchFace) {
        Intent intent = new Intent(context, ComplicationHelperActivity.class);
        intent.setAction(ACTION_REQUEST_PERMISSION);
        intent.putExtra(EXTRA_WATCH_FACE_COMPONENT, watchFace);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        if (ACTION_REQUEST_PERMISSION.equals(getIntent().getAction())) {
            if (checkSelfPermission(PERMISSION_RECEIVE_COMPLICATION_DATA)
                    == PackageManager.PERMISSION_GRANTED) {
                setResult(RESULT_OK);
                finish();
            } else {
                requestPermissions(new String[]{PERMISSION_RECEIVE_COMPLICATION_DATA},
                        PERMISSION_REQUEST_CODE);
            }
            return;
        }
        // The chooser path here skips the permission step. The library's helper first checks the
        // complication-data permission and asks for it if missing, then opens the system's
        // provider chooser instead of listing services itself.
        showProviderChooser();
    }

    private void showProviderChooser() {
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> providers =
                packageManager.queryIntentServices(new Intent(ACTION_PROVIDER_SERVICE),
                        PackageManager.GET_META_DATA);
        int[] wanted = getIntent().getIntArrayExtra(EXTRA_SUPPORTED_TYPES);
        final List<String> names = new ArrayList<>();
        for (ResolveInfo provider : providers) {
            if (givesAnyOf(provider, wanted)) {
                names.add(String.valueOf(provider.loadLabel(packageManager)));
            }
        }
        if (names.isEmpty()) {
            // No installed provider gives a type the face takes: nothing to choose.
            finish();
            return;
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent result = new Intent();
            // The returned ComplicationProviderInfo carries only the provider's label here,
            // whereas the library's info also holds details such as the provider's icon and the
            // chosen complication type.
            result.putExtra(EXTRA_PROVIDER_INFO, new ComplicationProviderInfo(names.get(position)));
            result.putExtra(EXTRA_COMPLICATION_ID, getIntent().getIntExtra(EXTRA_COMPLICATION_ID, -1));
            setResult(RESULT_OK, result);
            finish();
        });
        setContentView(listView);
    }

    private static boolean givesAnyOf(ResolveInfo provider, int[] wanted) {
        if (wanted == null || wanted.length == 0) {
            return true;
        }
        Bundle metaData = provider.serviceInfo == null ? null : provider.serviceInfo.metaData;
        String declared = metaData == null ? null : metaData.getString(META_DATA_SUPPORTED_TYPES);
        if (declared == null) {
            return false;
        }
        for (String name : declared.split(",")) {
            int type = typeOf(name.trim());
            for (int w : wanted) {
                if (w == type) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int typeOf(String name) {
        switch (name) {
            case "SHORT_TEXT":
                return ComplicationData.TYPE_SHORT_TEXT;
            case "LONG_TEXT":
                return ComplicationData.TYPE_LONG_TEXT;
            case "RANGED_VALUE":
                return ComplicationData.TYPE_RANGED_VALUE;
            case "ICON":
                return ComplicationData.TYPE_ICON;
            case "SMALL_IMAGE":
                return ComplicationData.TYPE_SMALL_IMAGE;
            case "LARGE_IMAGE":
                return ComplicationData.TYPE_LARGE_IMAGE;
            default:
                return -1;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean granted = grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            setResult(granted ? RESULT_OK : RESULT_CANCELED);
            finish();
        }
    }
}
