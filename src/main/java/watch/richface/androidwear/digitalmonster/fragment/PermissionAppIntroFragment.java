/*
 * An intro slide that blocks moving forward until fine location permission is granted. newInstance
 * puts the slide's title, description, image and colours into the fragment's argument bundle. The
 * AppIntro base class inflates the layout returned by getLayoutId. Through ISlidePolicy, the
 * AppIntro host checks isPolicyRespected before advancing. When that check returns false, the host
 * calls onUserIllegallyRequestedNextPage, which asks the activity for the permission.
 */
package watch.richface.androidwear.digitalmonster.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.paolorotolo.appintro.AppIntroBaseFragment;
import com.github.paolorotolo.appintro.ISlidePolicy;

import watch.richface.androidwear.digitalmonster.R;

public class PermissionAppIntroFragment extends AppIntroBaseFragment implements ISlidePolicy {
	public PermissionAppIntroFragment() {
	}

	/**
	 * Arguments are used instead of constructor parameters so the slide can be recreated by the
	 * framework with its content intact.
	 */
	public static PermissionAppIntroFragment newInstance(CharSequence title, CharSequence description, int image, int backgroundColor) {
		PermissionAppIntroFragment sampleSlide = new PermissionAppIntroFragment();

		Bundle args = new Bundle();
		// title and description must not be null, because toString() is called on both.
		args.putString("title", title.toString());
		args.putString("title_typeface", null);
		args.putString("desc", description.toString());
		args.putString("desc_typeface", null);
		args.putInt("drawable", image);
		args.putInt("bg_color", backgroundColor);
		args.putInt("title_color", 0);
		args.putInt("desc_color", 0);

		sampleSlide.setArguments(args);
		return sampleSlide;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_intro2;
	}

	@Override
	public boolean isPolicyRespected() {
		// Reads the live permission state on each check, with no stored flag. Granting in the
		// system dialog therefore unblocks the slide on the next attempt to move forward.
		return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onUserIllegallyRequestedNextPage() {
		Log.d("PermAppIntroFragment", "Permission request");

		// The request goes through the activity, so the result is delivered to the activity's
		// callback rather than to this fragment's onRequestPermissionsResult.
		ActivityCompat.requestPermissions(getActivity(),
				new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
				10001);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// The result is only logged and not acted on; isPolicyRespected re-checks the permission
		// the next time the user tries to advance.
		Log.d("PermAppIntroFragment", "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");
	}
}
