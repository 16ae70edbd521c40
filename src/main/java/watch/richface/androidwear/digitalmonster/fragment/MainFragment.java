/*
 * Phone-side settings screen for a watch face. It fills switches, spinners, goal fields and color
 * buttons from stored preferences, and hands each user change to Sender under a string key.
 * onViewCreated runs the setup in a fixed order: spinner adapters and listeners, then stored
 * values, then switch and goal listeners. setDataFromPreferenceToView is the one key-to-view
 * mapping, used at start, on reset, and whenever an EventBus settings event lists changed keys.
 * Premium state decides which controls are enabled, a location dialog runs a delayed city search,
 * and a horizontal list shows watch faces fetched over HTTP.
 */
package watch.richface.androidwear.digitalmonster.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.markushi.ui.CircleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.florent37.materialviewpager.MaterialViewPagerAnimator;
import com.github.florent37.materialviewpager.MaterialViewPagerHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

import watch.richface.androidwear.digitalmonster.R;
import watch.richface.androidwear.digitalmonster.activity.GoogleFitActivity;
import watch.richface.androidwear.digitalmonster.activity.MainActivity;
import watch.richface.androidwear.digitalmonster.adapter.CityAdapter;
import watch.richface.androidwear.digitalmonster.adapter.OnLocationSelected;
import watch.richface.androidwear.digitalmonster.adapter.RichFaceAdapter;
import watch.richface.androidwear.digitalmonster.adapter.SpinnerEnumAdapter;
import watch.richface.androidwear.digitalmonster.component.ColorPickerComponent;
import watch.richface.androidwear.digitalmonster.component.ColorPickerDialog;
import watch.richface.androidwear.digitalmonster.event.OnPremiumSetEvent;
import watch.richface.androidwear.digitalmonster.event.OnSettingsChangeEvent;
import watch.richface.shared.event.OnWeatherChangeEvent;
import watch.richface.androidwear.digitalmonster.service.BatteryStatusService;
import watch.richface.androidwear.digitalmonster.util.PhoneConstants;
import watch.richface.androidwear.digitalmonster.util.SpinnerHelper;
import watch.richface.shared.http.RetrofitHttpUtil;
import watch.richface.shared.json.Watch;
import watch.richface.shared.location.LocationUtil;
import watch.richface.shared.location.PlaceResult;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConstantsDataUtil;
import watch.richface.shared.settings.constants.ColorConstants;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.constants.WatchConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.BgHoverTypes;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;
import watch.richface.shared.settings.enums.HeartRateUpdateTime;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.settings.enums.ScreenTime;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.settings.enums.WeatherUpdateTime;
import watch.richface.shared.util.Sender;
import watch.richface.shared.weather.service.UpdateWeatherService;

public class MainFragment extends Fragment implements CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemSelectedListener, ColorPickerDialog.OnSelectColorPickerListener {
    private static final String TAG = "MainFragment";
    private static final boolean DEBUG_IN_APP = false;
    /**
     * Delay before a city search starts after the first keystroke of a typing burst in the
     * location dialog; it is used only by the text watcher built in showFindLocationDialog.
     */
    private static final int QUERY_DELAY_MILLIS = 500;

    /**
     * Registered with MaterialViewPagerHelper in onViewCreated, so the pager header can react to
     * this view's scrolling.
     */
    @BindView(R.id.scrollView)
    NestedScrollView nestedScrollView;

    //Spinners
    @BindView(R.id.weatherProviderSpinner)
    Spinner weatherProviderSpinner;
    /**
     * Each helper wraps the spinner bound just above it. All are created in onViewCreated after
     * ButterKnife binding, so they are null before the view exists. Adapters, selections and
     * listeners are set through the helper, not through the bare spinner.
     */
    SpinnerHelper weatherProviderSpinnerHelper;
    @BindView(R.id.weatherUnitSpinner)
    Spinner weatherUnitSpinner;
    SpinnerHelper weatherUnitSpinnerHelper;
    @BindView(R.id.weatherUpdateTimeSpinner)
    Spinner weatherUpdateTimeSpinner;
    SpinnerHelper weatherUpdateTimeSpinnerHelper;
    @BindView(R.id.screenTimeSpinner)
    Spinner screenTimesSpinner;
    SpinnerHelper screenTimesSpinnerHelper;
    @BindView(R.id.googleFitUpdateTimeSpinner)
    Spinner fitUpdateTimeSpinner;
    SpinnerHelper fitUpdateTimeSpinnerHelper;
    @BindView(R.id.googleFitDistanceUnitSpinner)
    Spinner fitDistanceUnitSpinner;
    SpinnerHelper fitDistanceUnitSpinnerHelper;
    @BindView(R.id.heartRateUpdateTimeSpinner)
    Spinner heartRateUpdateTimeSpinner;
    SpinnerHelper heartRateUpdateTimeHelper;
    @BindView(R.id.backgroundInteractiveColorSpinner)
    Spinner backgroundInteractiveColorSpinner;
    SpinnerHelper backgroundInteractiveColorSpinnerHelper;
    @BindView(R.id.backgroundAmbientColorSpinner)
    Spinner backgroundAmbientColorSpinner;
    SpinnerHelper backgroundAmbientColorSpinnerHelper;
    @BindView(R.id.backgroundTypeSpinner)
    Spinner backgroundTypeSpinner;
    SpinnerHelper backgroundTypeSpinnerHelper;
    @BindView(R.id.complicationTopSpinner)
    Spinner complicationTopSpinner;
    SpinnerHelper complicationTopSpinnerHelper;
    @BindView(R.id.complicationRightSpinner)
    Spinner complicationRightSpinner;
    SpinnerHelper complicationRightSpinnerHelper;
    @BindView(R.id.complicationBottomSpinner)
    Spinner complicationBottomSpinner;
    SpinnerHelper complicationBottomSpinnerHelper;
    @BindView(R.id.complicationLeftSpinner)
    Spinner complicationLeftSpinner;
    SpinnerHelper complicationLeftSpinnerHelper;

    //Switches
    @BindView(R.id.use24HourFormat)
    Switch digital24FormatClock;
    @BindView(R.id.fullAmbient)
    Switch fullAmbient;
    @BindView(R.id.usePresetColors)
    Switch colorOnTap;
    @BindView(R.id.leadingZero)
    Switch mLeadingZero;
    @BindView(R.id.smoothSeconds)
    Switch smoothSeconds;
    @BindView(R.id.beepSoundOption)
    Switch beepSound;
    @BindView(R.id.showHands)
    Switch showHands;
    @BindView(R.id.useTapIndicator)
    Switch useTapIndicator;
    @BindView(R.id.smallPeekCard)
    Switch smallPeekCard;
    @BindView(R.id.displayTransparentPeek)
    Switch translucentCard;
    @BindView(R.id.enableNotification)
    Switch enableNotification;
    @BindView(R.id.vibrateOption)
    Switch hourVibrate;
    @BindView(R.id.autoHeartRateOption)
    Switch autoHeartRateOption;
    @BindView(R.id.useAnimation)
    Switch useAnimation;


    //Buttons Color
    @BindView(R.id.textColor)
    CircleButton textColorBtn;
    @BindView(R.id.textColorAmbient)
    CircleButton textColorAmbientBtn;

    @BindView(R.id.textViewLocation)
    TextView locationTextView;

    @BindView(R.id.goalSteps)
    EditText goalSteps;
    @BindView(R.id.goalWalking)
    EditText goalWalking;
    @BindView(R.id.goalRunning)
    EditText goalRunning;
    @BindView(R.id.goalBiking)
    EditText goalBiking;
    @BindView(R.id.goalDistance)
    EditText goalDistance;
    @BindView(R.id.goalCalories)
    EditText goalCalories;

    @BindView(R.id.textViewGoogleFit)
    TextView googleFitTextView;
    @BindView(R.id.goalDistanceValueLbl)
    TextView googleFitDistanceLblTextView;
    @BindView(R.id.lastUpdateWeatherTime)
    TextView lastUpdateWeatherTime;

    @BindView(R.id.btnPremium1)
    Button btnPremium1;
    @BindView(R.id.btnPremium2)
    Button btnPremium2;
    @BindView(R.id.btnPremium3)
    Button btnPremium3;
    @BindView(R.id.btnPremium4)
    Button btnPremium4;
    @BindView(R.id.btnGoogleFitSync)
    Button btnGoogleFitSync;
    @BindView(R.id.btnRemoteInstall)
    Button btnRemoteInstall;

    @BindView(R.id.recyclerView_marketing)
    RecyclerView recyclerViewMarketing;

    /**
     * Host activity, set in onAttach only when the host is a MainActivity; otherwise it stays
     * null. buyPremium and onClickMore call it without a check, so they require that host.
     */
    private MainActivity mainActivity;

    /**
     * Adapter for the horizontal marketing list. It starts empty, and
     * getAndStoreWatchfacesForMarketing adds items when the HTTP response arrives.
     */
    private RichFaceAdapter richFaceAdapter;
    /**
     * Formatter for the last weather update label, in the device's default locale and time zone.
     * It is only used from onResume and main-thread event handlers, so it is never shared across
     * threads here.
     */
    private SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is guarded: an attach to any other host leaves mainActivity null instead of
        // throwing ClassCastException.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation of this fragment, including re-creation after a configuration
        // change, so BatteryStatusService.startPeriodic is called more than once over the app's
        // life.
        BatteryStatusService.startPeriodic(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        // Binds every @BindView field and wires every @OnClick method on this fragment to the
        // inflated layout. No field of this view may be touched before this call.
        ButterKnife.bind(this, view);

        return view;

    }


    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Turns off the pager animator's logging globally, then links this scroll view to the
        // activity's MaterialViewPager.
        MaterialViewPagerAnimator.ENABLE_LOG = false;
        MaterialViewPagerHelper.registerScrollView(getActivity(), nestedScrollView);


        // The layout manager and an empty adapter are installed before the request starts, because
        // the response callback writes into richFaceAdapter. A failed request leaves the list
        // empty.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerViewMarketing.setLayoutManager(mLayoutManager);
        richFaceAdapter = new RichFaceAdapter(new ArrayList<Watch>(), true);
        recyclerViewMarketing.setAdapter(richFaceAdapter);
        getAndStoreWatchfacesForMarketing();

        WebView mWebView = (WebView) rootView.findViewById(R.id.push_web_view);
        // Enable javascript if your banner uses javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        // The page address is the system property richface.server.url, or a fixed base when that
        // property is unset, with pushbanner.php appended. A property value must therefore end
        // with a slash.
        mWebView.loadUrl(System.getProperty("richface.server.url", "https://www.banner.example/") + "pushbanner.php");

        final CardView cardView = (CardView) rootView.findViewById(R.id.push_card_view);

        // SHOW_NEW_WATCHFACE defaults to true, so the banner card shows until the close icon
        // stores false. After that it stays hidden on every later view creation.
        boolean showCard = PreferencesUtil.getPrefs(getContext(), "SHOW_NEW_WATCHFACE", true);
        if (showCard) {
            cardView.setVisibility(View.VISIBLE);
        } else {
            cardView.setVisibility(View.GONE);
        }


        ImageView closePushBannerWatchFace = (ImageView) rootView.findViewById(R.id.image_close_push_card_view);
        closePushBannerWatchFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferencesUtil.savePrefs(getContext(), "SHOW_NEW_WATCHFACE", false);
                cardView.setVisibility(View.GONE);
            }
        });


        // Helpers must exist before bindAndSetSpinnerData and setDataToViews, which reach every
        // spinner through them.
        weatherProviderSpinnerHelper = new SpinnerHelper(weatherProviderSpinner);
        weatherUnitSpinnerHelper = new SpinnerHelper(weatherUnitSpinner);
        weatherUpdateTimeSpinnerHelper = new SpinnerHelper(weatherUpdateTimeSpinner);
        screenTimesSpinnerHelper = new SpinnerHelper(screenTimesSpinner);

        fitUpdateTimeSpinnerHelper = new SpinnerHelper(fitUpdateTimeSpinner);
        fitDistanceUnitSpinnerHelper = new SpinnerHelper(fitDistanceUnitSpinner);

        heartRateUpdateTimeHelper = new SpinnerHelper(heartRateUpdateTimeSpinner);

        backgroundInteractiveColorSpinnerHelper = new SpinnerHelper(backgroundInteractiveColorSpinner);
        backgroundAmbientColorSpinnerHelper = new SpinnerHelper(backgroundAmbientColorSpinner);
        backgroundTypeSpinnerHelper = new SpinnerHelper(backgroundTypeSpinner);

        complicationTopSpinnerHelper = new SpinnerHelper(complicationTopSpinner);
        complicationRightSpinnerHelper = new SpinnerHelper(complicationRightSpinner);
        complicationBottomSpinnerHelper = new SpinnerHelper(complicationBottomSpinner);
        complicationLeftSpinnerHelper = new SpinnerHelper(complicationLeftSpinner);


        // Order matters. Spinner listeners are attached inside this call, before stored values are
        // applied. Switch and goal listeners are attached only after setDataToViews, so filling
        // those views from preferences does not call Sender.
        bindAndSetSpinnerData();

        setDataToViews();


        bindCheckboxListeners();

        bindTextWatcher();


        // A stored purchase unlocks the gated controls and sends BUY_PREMIUM on every view
        // creation. Without it the controls are disabled and the four buy buttons are shown.
        boolean buyPremium = PreferencesUtil.getPrefs(getActivity(), "BUY_PREMIUM", false);

        if (buyPremium) {
            unlockPremiumComponents();
        } else {
            lockUnlockViews(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only while the fragment is started. Events posted while it is stopped
        // are not received; onResume re-reads the labels they would have updated.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the three labels that can change outside this screen (weather time, location,
        // Google Fit login) each time the fragment returns to the foreground.
        setLastWeatherUpdateTime();

        updateLocationData();
        updateGoogleFitTextView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every one of the 14 switches bound in bindCheckboxListeners has a case below, so key is
        // only left empty for a view this fragment does not register.
        String key = "";

        switch (buttonView.getId()) {
            case R.id.use24HourFormat:
                key = "24_DIGITAL_CLOCK";
                break;
            case R.id.fullAmbient:
                key = "FULL_AMBIENT";
                break;
            case R.id.usePresetColors:
                key = "COLOR_ON_TAP";
                break;
            case R.id.leadingZero:
                key = "LEADING_ZERO";
                break;
            case R.id.smoothSeconds:
                key = "SECONDS_SMOOTH";
                break;
            case R.id.beepSoundOption:
                key = "BEEP_SOUND";
                break;
            case R.id.showHands:
                key = "KEY_SHOW_HANDS";
                break;
            case R.id.useTapIndicator:
                key = "SHOW_TAP_INDICATOR";
                break;
            case R.id.displayTransparentPeek:
                key = "TRANSLUCENT_CARD";
                break;
            case R.id.smallPeekCard:
                key = "SMALL_CARDS";
                break;
            case R.id.enableNotification:
                key = "ENABLE_NOTIFICATION";
                break;
            case R.id.vibrateOption:
                key = "VIBRATE_HOUR";
                break;
            case R.id.autoHeartRateOption:
                key = "HEART_RATE_AUTO";
                break;
            case R.id.useAnimation:
                key = "USE_ANIMATION";
                break;
        }

        // Called for user taps and also for later programmatic setChecked calls that change the
        // state, such as a reset or an OnSettingsChangeEvent. Those changes are passed on to
        // Sender too.
        Sender.sendDataToPhone(getContext(), key, isChecked);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


        // The complication list is rebuilt on each call. Its order must match the adapter from
        // setArrayAdapterToSpinner, because complication positions index into it.
        ComplicationType complicationTypesArray[] = getLeftRightBottomComplicationTypes();
        switch (parent.getId()) {

            case R.id.weatherProviderSpinner:
                // Each non-complication spinner's adapter is built from the same values() array,
                // so position equals the enum ordinal. Reordering an enum changes which stored
                // value a position means.
                WeatherProviders provider = WeatherProviders.values()[position];
                Sender.sendData(getContext(), "WEATHER_PROVIDER", provider.name());
                break;

            case R.id.weatherUnitSpinner:
                WeatherUnit weatherUnit = WeatherUnit.values()[position];
                Sender.sendData(getContext(), "WEATHER_UNIT", weatherUnit.name());
                break;

            case R.id.weatherUpdateTimeSpinner:
                WeatherUpdateTime updateTimeWeather = WeatherUpdateTime.values()[position];
                Sender.sendData(getContext(), "WEATHER_UPDATE_TIME", updateTimeWeather.name());
                break;

            case R.id.screenTimeSpinner:
                ScreenTime screenTime = ScreenTime.values()[position];
                Sender.sendData(getContext(), "SCREEN_TIME", screenTime.name());
                break;

            case R.id.googleFitUpdateTimeSpinner:
                GoogleFitUpdateTime googleFitUpdateTime = GoogleFitUpdateTime.values()[position];
                Sender.sendData(getContext(), "GOOGLE_UPDATE_TIME", googleFitUpdateTime.name());
                break;

            case R.id.googleFitDistanceUnitSpinner:
                DistanceUnit distanceUnit = DistanceUnit.values()[position];
                // Keeps the unit label beside the distance goal in step with the chosen unit, as
                // setDataFromPreferenceToView does for the stored value.
                googleFitDistanceLblTextView.setText(distanceUnit.getShortCode());
                Sender.sendData(getContext(), "DISTANCE_UNIT", distanceUnit.name());
                break;

            case R.id.heartRateUpdateTimeSpinner:
                HeartRateUpdateTime heartRateUpdateTime = HeartRateUpdateTime.values()[position];
                Sender.sendData(getContext(), "HEART_RATE_UPDATE_TIME", heartRateUpdateTime.name());
                break;

            case R.id.backgroundInteractiveColorSpinner:
                PresetColor presetColor = PresetColor.values()[position];
                // Both background color spinners send the PresetColor ordinal as a number. The
                // other enum spinners send the constant's name.
                Sender.sendData(getContext(), "BG_INTERACTIVE_COLOR", presetColor.ordinal());
                break;

            case R.id.backgroundAmbientColorSpinner:
                PresetColor presetColorAmbient = PresetColor.values()[position];
                Sender.sendData(getContext(), "BG_AMBIENT_COLOR", presetColorAmbient.ordinal());
                break;

            case R.id.backgroundTypeSpinner:
                BgHoverTypes bgHoverType = BgHoverTypes.values()[position];
                Sender.sendData(getContext(), "BG_HOVER_NUMBER", bgHoverType.name());
                break;


            case R.id.complicationTopSpinner:
                ComplicationType complicationTypeTop = complicationTypesArray[position];
                // The complication keys are the strings 0 to 3 for top, right, bottom and left.
                // The same keys are read back in setSpinnerDefaultValue.
                Sender.sendData(getContext(), "0", complicationTypeTop.name());
                break;

            case R.id.complicationRightSpinner:
                ComplicationType complicationTypeRight = complicationTypesArray[position];
                Sender.sendData(getContext(), "1", complicationTypeRight.name());
                break;

            case R.id.complicationBottomSpinner:
                ComplicationType complicationTypeBottom = complicationTypesArray[position];
                Sender.sendData(getContext(), "2", complicationTypeBottom.name());
                break;

            case R.id.complicationLeftSpinner:
                ComplicationType complicationTypeLeft = complicationTypesArray[position];
                Sender.sendData(getContext(), "3", complicationTypeLeft.name());
                break;
        }
    }


    /**
     * Walks the default-value key set of each of the six constant groups and applies each key to
     * its view. Keys with no case in setDataFromPreferenceToView are skipped, and a key present in
     * two groups is applied twice with the same result.
     */
    private void setDataToViews() {

        //Color Values
        for (String key : ColorConstants.getInstance().getDefaultValueMap().keySet()) {
            setDataFromPreferenceToView(key);
        }
        //Complication Values
        for (String key : ComplicationConstants.getInstance().getDefaultValueMap().keySet()) {
            setDataFromPreferenceToView(key);
        }
        //Watch Values
        for (String key : WatchConstants.getInstance().getDefaultValueMap().keySet()) {
            setDataFromPreferenceToView(key);
        }
        //Weather Values
        for (String key : WeatherConstants.getInstance().getDefaultValueMap().keySet()) {
            setDataFromPreferenceToView(key);
        }
        //Google Fit Values
        for (String key : GoogleFitConstants.getInstance().getDefaultValueMap().keySet()) {
            setDataFromPreferenceToView(key);
        }
        //Phone Values
        for (String key : PhoneConstants.getInstance().getDefaultValueMap().keySet()) {
            setDataFromPreferenceToView(key);
        }
    }


    /**
     * Each spinner gets its adapter before any listener is attached. setSpinnerListeners registers
     * this fragment as the single item-selected listener for all 14 spinners.
     */
    private void bindAndSetSpinnerData() {
        setArrayAdapterToSpinner(weatherProviderSpinnerHelper);
        setArrayAdapterToSpinner(weatherUnitSpinnerHelper);
        setArrayAdapterToSpinner(weatherUpdateTimeSpinnerHelper);
        setArrayAdapterToSpinner(screenTimesSpinnerHelper);
        setArrayAdapterToSpinner(fitUpdateTimeSpinnerHelper);
        setArrayAdapterToSpinner(fitDistanceUnitSpinnerHelper);
        setArrayAdapterToSpinner(heartRateUpdateTimeHelper);
        setArrayAdapterToSpinner(backgroundInteractiveColorSpinnerHelper);
        setArrayAdapterToSpinner(backgroundAmbientColorSpinnerHelper);
        setArrayAdapterToSpinner(backgroundTypeSpinnerHelper);
        setArrayAdapterToSpinner(complicationTopSpinnerHelper);
        setArrayAdapterToSpinner(complicationRightSpinnerHelper);
        setArrayAdapterToSpinner(complicationBottomSpinnerHelper);
        setArrayAdapterToSpinner(complicationLeftSpinnerHelper);

        setSpinnerListeners(this);

    }

    /**
     * One shared watcher serves all six goal fields; it tells them apart by their Editable
     * instance.
     */
    private void bindTextWatcher() {
        goalSteps.addTextChangedListener(textWatcher);
        goalWalking.addTextChangedListener(textWatcher);
        goalRunning.addTextChangedListener(textWatcher);
        goalBiking.addTextChangedListener(textWatcher);
        goalDistance.addTextChangedListener(textWatcher);
        goalCalories.addTextChangedListener(textWatcher);
    }

    /**
     * All switches share this fragment's onCheckedChanged, which maps the view id to a preference
     * key.
     */
    private void bindCheckboxListeners() {
        digital24FormatClock.setOnCheckedChangeListener(this);
        fullAmbient.setOnCheckedChangeListener(this);
        colorOnTap.setOnCheckedChangeListener(this);
        mLeadingZero.setOnCheckedChangeListener(this);
        smoothSeconds.setOnCheckedChangeListener(this);
        beepSound.setOnCheckedChangeListener(this);
        showHands.setOnCheckedChangeListener(this);
        useTapIndicator.setOnCheckedChangeListener(this);
        smallPeekCard.setOnCheckedChangeListener(this);
        translucentCard.setOnCheckedChangeListener(this);
        enableNotification.setOnCheckedChangeListener(this);
        hourVibrate.setOnCheckedChangeListener(this);
        autoHeartRateOption.setOnCheckedChangeListener(this);
        useAnimation.setOnCheckedChangeListener(this);
    }


    private void setSpinnerListeners(AdapterView.OnItemSelectedListener onItemListener) {
        weatherProviderSpinnerHelper.setOnItemSelectedListener(onItemListener);
        weatherUnitSpinnerHelper.setOnItemSelectedListener(onItemListener);
        weatherUpdateTimeSpinnerHelper.setOnItemSelectedListener(onItemListener);
        screenTimesSpinnerHelper.setOnItemSelectedListener(onItemListener);
        fitUpdateTimeSpinnerHelper.setOnItemSelectedListener(onItemListener);
        fitDistanceUnitSpinnerHelper.setOnItemSelectedListener(onItemListener);
        heartRateUpdateTimeHelper.setOnItemSelectedListener(onItemListener);
        backgroundInteractiveColorSpinnerHelper.setOnItemSelectedListener(onItemListener);
        backgroundAmbientColorSpinnerHelper.setOnItemSelectedListener(onItemListener);
        backgroundTypeSpinnerHelper.setOnItemSelectedListener(onItemListener);
        complicationTopSpinnerHelper.setOnItemSelectedListener(onItemListener);
        complicationRightSpinnerHelper.setOnItemSelectedListener(onItemListener);
        complicationBottomSpinnerHelper.setOnItemSelectedListener(onItemListener);
        complicationLeftSpinnerHelper.setOnItemSelectedListener(onItemListener);
    }

    /**
     * Selects the stored value without animation. For enum spinners the ordinal is the position.
     * For complication spinners the stored type is turned into its index in the complication list
     * first. Spinners with no case are left unchanged.
     */
    private void setSpinnerDefaultValue(SpinnerHelper spinnerHelper) {
        switch (spinnerHelper.getSpinner().getId()) {
            case R.id.screenTimeSpinner:
                ScreenTime screenTime = WatchConstants.getInstance().getScreenTime(getContext());
                spinnerHelper.setSelection(screenTime.ordinal(), false);
                break;
            case R.id.weatherProviderSpinner:
                WeatherProviders weatherProvider = WeatherConstants.getInstance().getProvider(getContext());
                spinnerHelper.setSelection(weatherProvider.ordinal(), false);
                break;
            case R.id.weatherUnitSpinner:
                WeatherUnit weatherUnit = WeatherConstants.getInstance().getUnit(getContext());
                spinnerHelper.setSelection(weatherUnit.ordinal(), false);
                break;
            case R.id.weatherUpdateTimeSpinner:
                WeatherUpdateTime weatherUpdateTime = WeatherConstants.getInstance().getUpdateTime(getContext());
                spinnerHelper.setSelection(weatherUpdateTime.ordinal(), false);
                break;
            case R.id.googleFitDistanceUnitSpinner:
                DistanceUnit distanceUnit = GoogleFitConstants.getDistanceUnit(getContext());
                spinnerHelper.setSelection(distanceUnit.ordinal(), false);
                break;
            case R.id.googleFitUpdateTimeSpinner:
                GoogleFitUpdateTime googleFitUpdateTime = GoogleFitConstants.getGoogleUpdateTime(getContext());
                spinnerHelper.setSelection(googleFitUpdateTime.ordinal(), false);
                break;
            case R.id.heartRateUpdateTimeSpinner:
                HeartRateUpdateTime heartRateUpdateTime = WatchConstants.getHeartRateUpdateTime(getContext());
                spinnerHelper.setSelection(heartRateUpdateTime.ordinal(), false);
                break;
            case R.id.backgroundAmbientColorSpinner:
                PresetColor colorBgAmbient = ColorConstants.getInstance().getColorBgHueSatByKey(getContext(), "BG_AMBIENT_COLOR");
                spinnerHelper.setSelection(colorBgAmbient.ordinal(), false);
                break;
            case R.id.backgroundInteractiveColorSpinner:
                PresetColor colorBgInteractive = ColorConstants.getInstance().getColorBgHueSatByKey(getContext(), "BG_INTERACTIVE_COLOR");
                spinnerHelper.setSelection(colorBgInteractive.ordinal(), false);
                break;
            case R.id.backgroundTypeSpinner:
                BgHoverTypes typeBg = WatchConstants.getInstance().getHoverType(getContext(), "BG_HOVER_NUMBER");
                spinnerHelper.setSelection(typeBg.ordinal(), false);
                break;
            case R.id.complicationTopSpinner:
                ComplicationType complicationTypeTop = ComplicationConstants.getInstance().getComplicationType
                        (getContext(), "0");

                // Example: a stored HEART_RATE becomes position 10, its index in
                // getLeftRightBottomComplicationTypes, not its enum ordinal.
                spinnerHelper.setSelection(getOrdinalByComplicationType(complicationTypeTop, getLeftRightBottomComplicationTypes()), false);
                break;
            case R.id.complicationRightSpinner:
                ComplicationType complicationTypeRight = ComplicationConstants.getInstance().getComplicationType
                        (getContext(), "1");

                spinnerHelper.setSelection(getOrdinalByComplicationType(complicationTypeRight, getLeftRightBottomComplicationTypes()), false);
                break;
            case R.id.complicationBottomSpinner:
                ComplicationType complicationTypeBottom = ComplicationConstants.getInstance().getComplicationType
                        (getContext(), "2");

                spinnerHelper.setSelection(getOrdinalByComplicationType(complicationTypeBottom, getLeftRightBottomComplicationTypes()), false);
                break;
            case R.id.complicationLeftSpinner:
                ComplicationType complicationTypeLeft = ComplicationConstants.getInstance().getComplicationType
                        (getContext(), "3");

                spinnerHelper.setSelection(getOrdinalByComplicationType(complicationTypeLeft, getLeftRightBottomComplicationTypes()), false);
                break;
        }
    }


    /**
     * Builds each spinner's items from an enum array. The four complication spinners share the
     * same 12-entry list, and both background color spinners list PresetColor.values().
     */
    private void setArrayAdapterToSpinner(SpinnerHelper spinnerHelper) {
        switch (spinnerHelper.getSpinner().getId()) {
            case R.id.screenTimeSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(ScreenTime.values()));
                break;
            case R.id.weatherProviderSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(WeatherProviders.values()));
                break;
            case R.id.weatherUnitSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(WeatherUnit.values()));
                break;
            case R.id.weatherUpdateTimeSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(WeatherUpdateTime.values()));
                break;
            case R.id.googleFitDistanceUnitSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(DistanceUnit.values()));
                break;
            case R.id.googleFitUpdateTimeSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(GoogleFitUpdateTime.values()));
                break;
            case R.id.heartRateUpdateTimeSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(HeartRateUpdateTime.values()));
                break;
            case R.id.backgroundAmbientColorSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(PresetColor.values()));
                break;
            case R.id.backgroundInteractiveColorSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(PresetColor.values()));
                break;
            case R.id.backgroundTypeSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(BgHoverTypes.values()));
                break;
            case R.id.complicationTopSpinner:
            case R.id.complicationRightSpinner:
            case R.id.complicationBottomSpinner:
            case R.id.complicationLeftSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(getLeftRightBottomComplicationTypes()));
                break;
        }
    }


    /**
     * The only complication types offered in the four slot spinners, in display order. Positions
     * in those spinners index this array, so reordering it changes what stored values map to.
     */
    private ComplicationType[] getLeftRightBottomComplicationTypes() {
        return new ComplicationType[]{
                ComplicationType.STOPWATCH,
                ComplicationType.FIT_STEPS,
                ComplicationType.FIT_DISTANCE,
                ComplicationType.FIT_WALKING,
                ComplicationType.FIT_RUNNING,
                ComplicationType.FIT_BIKING,
                ComplicationType.FIT_CALORIES,
                ComplicationType.FIT_STATS,
                ComplicationType.WATER_COUNTER,
                ComplicationType.COFFEE_COUNTER,
                ComplicationType.HEART_RATE,
                ComplicationType.BUILT_IN_STEPS
        };
    }

    /**
     * Finds the selected type in the given array by name. Example: STOPWATCH gives 0 and
     * BUILT_IN_STEPS gives 11.
     */
    private int getOrdinalByComplicationType(ComplicationType complicationTypeSelected, ComplicationType[] complicationTypeArr) {

        for (int i = 0; i < complicationTypeArr.length; i++) {
            ComplicationType complicationType = complicationTypeArr[i];
            if (complicationTypeSelected.name().equals(complicationType.name()))
                return i;
        }

        // When the type is absent from the array, the enum's own ordinal is returned instead of an
        // array index.
        return complicationTypeSelected.ordinal();
    }

    /**
     * SpinnerEnumAdapter wraps the given enum constants with the platform's simple spinner row
     * layout.
     */
    private ArrayAdapter getSpinnerAdapter(Enum[] values) {
        return new SpinnerEnumAdapter(getContext(), android.R.layout.simple_spinner_item, values);
    }


    /**
     * Maps one preference key to its view. Boolean switches read the stored value, falling back to
     * the default from their constants group. Spinner keys go through setSpinnerDefaultValue.
     * Unknown keys do nothing, which lets callers pass any key list.
     */
    private void setDataFromPreferenceToView(String key) {


        switch (key) {
            //Watch Constants
            case "24_DIGITAL_CLOCK":
                digital24FormatClock.setChecked(PreferencesUtil.getPrefs(getContext(), key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "FULL_AMBIENT":
                fullAmbient.setChecked(PreferencesUtil.getPrefs(getContext(), key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "COLOR_ON_TAP":
                colorOnTap.setChecked(PreferencesUtil.getPrefs(getContext(), key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "LEADING_ZERO":
                mLeadingZero.setChecked(PreferencesUtil.getPrefs(getContext(), key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "SECONDS_SMOOTH":
                smoothSeconds.setChecked(PreferencesUtil.getPrefs(getContext(), key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "BEEP_SOUND":
                beepSound.setChecked(PreferencesUtil.getPrefs(getContext(), key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "KEY_SHOW_HANDS":
                showHands.setChecked(PreferencesUtil.getPrefs(getContext(), key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "SHOW_TAP_INDICATOR":
                useTapIndicator.setChecked(PreferencesUtil.getPrefs(getContext(), key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "TRANSLUCENT_CARD":
                translucentCard.setChecked(PreferencesUtil.getPrefs(getContext(), key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "SMALL_CARDS":
                smallPeekCard.setChecked(PreferencesUtil.getPrefs(getContext(), key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "VIBRATE_HOUR":
                hourVibrate.setChecked(PreferencesUtil.getPrefs(getContext(), key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "HEART_RATE_AUTO":
                autoHeartRateOption.setChecked(PreferencesUtil.getPrefs(getContext(), key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "USE_ANIMATION":
                useAnimation.setChecked(PreferencesUtil.getPrefs(getContext(), key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "SCREEN_TIME":
                setSpinnerDefaultValue(screenTimesSpinnerHelper);
                break;

            //Phone preferences
            case "ENABLE_NOTIFICATION":
                // ENABLE_NOTIFICATION takes its default from PhoneConstants, not WatchConstants,
                // unlike the switches above.
                enableNotification.setChecked(PreferencesUtil.getPrefs(getContext(), key,
                        (boolean) PhoneConstants.getInstance().getDefaultValue(key)));
                break;

            //Weather
            case "WEATHER_PROVIDER":
                setSpinnerDefaultValue(weatherProviderSpinnerHelper);
                break;
            case "WEATHER_UNIT":
                setSpinnerDefaultValue(weatherUnitSpinnerHelper);
                break;
            case "WEATHER_UPDATE_TIME":
                setSpinnerDefaultValue(weatherUpdateTimeSpinnerHelper);
                break;

            //Google Fit
            case "GOOGLE_UPDATE_TIME":
                setSpinnerDefaultValue(fitUpdateTimeSpinnerHelper);
                break;
            case "DISTANCE_UNIT":
                // Besides selecting the spinner entry, this refreshes the unit label beside the
                // distance goal, as onItemSelected does.
                DistanceUnit distanceUnit = GoogleFitConstants.getDistanceUnit(getContext());
                googleFitDistanceLblTextView.setText(distanceUnit.getShortCode());
                setSpinnerDefaultValue(fitDistanceUnitSpinnerHelper);
                break;

            //Goals
            case "KEY_GOALS_STEPS":
                // setText fires the shared goal watcher. Once bindTextWatcher has run, a refresh
                // sends the stored goal back through Sender.
                goalSteps.setText(String.valueOf(GoogleFitConstants.getGoals(getActivity(), key)));
                break;
            case "KEY_GOALS_WALKING":
                goalWalking.setText(String.valueOf(GoogleFitConstants.getGoals(getActivity(), key)));
                break;
            case "KEY_GOALS_RUNNING":
                goalRunning.setText(String.valueOf(GoogleFitConstants.getGoals(getActivity(), key)));
                break;
            case "KEY_GOALS_BIKING":
                goalBiking.setText(String.valueOf(GoogleFitConstants.getGoals(getActivity(), key)));
                break;
            case "KEY_GOALS_DISTANCE":
                goalDistance.setText(String.valueOf(GoogleFitConstants.getGoals(getActivity(), key)));
                break;
            case "KEY_GOALS_CALORIES":
                goalCalories.setText(String.valueOf(GoogleFitConstants.getGoals(getActivity(), key)));
                break;

            //Heart rate
            case "HEART_RATE_UPDATE_TIME":
                setSpinnerDefaultValue(heartRateUpdateTimeHelper);
                break;

            //Colors
            case "TEXT_AMBIENT_COLOR":
                // Color buttons show the stored ARGB int, or the ColorConstants default when none
                // is stored.
                textColorAmbientBtn.setColor(PreferencesUtil.getPrefs(getContext(), key,
                        (int) ColorConstants.getInstance().getDefaultValue(key)));
                break;

            case "BG_AMBIENT_COLOR":
                setSpinnerDefaultValue(backgroundAmbientColorSpinnerHelper);
                break;


            case "TEXT_INTERACTIVE_COLOR":
                textColorBtn.setColor(PreferencesUtil.getPrefs(getContext(), key,
                        (int) ColorConstants.getInstance().getDefaultValue(key)));
                break;

            case "BG_INTERACTIVE_COLOR":
                setSpinnerDefaultValue(backgroundInteractiveColorSpinnerHelper);
                break;

            case "BG_HOVER_NUMBER":
                setSpinnerDefaultValue(backgroundTypeSpinnerHelper);
                break;

            //Complications top,right, bottom, left
            case "2":
                // Numeric keys are the complication slots: 0 top, 1 right, 2 bottom, 3 left,
                // matching the keys sent in onItemSelected.
                setSpinnerDefaultValue(complicationBottomSpinnerHelper);
                break;
            case "1":
                setSpinnerDefaultValue(complicationRightSpinnerHelper);
                break;
            case "0":
                setSpinnerDefaultValue(complicationTopSpinnerHelper);
                break;
            case "3":
                setSpinnerDefaultValue(complicationLeftSpinnerHelper);
                break;
        }
    }


    /**
     * Callback from ColorPickerDialog opened in onColorChange. The chosen color is stored locally
     * and shown on its button before it is passed to Sender. For a component other than the two
     * text colors, key stays empty.
     */
    @Override
    public void onSelectColorPicker(int color, ColorPickerComponent colorComponentSelected) {

        String key = "";

        switch (colorComponentSelected) {
            case TEXT_INTERACTIVE:
                PreferencesUtil.savePrefs(getActivity(), "TEXT_INTERACTIVE_COLOR", color);
                textColorBtn.setColor(color);
                key = "TEXT_INTERACTIVE_COLOR";
                break;
            case TEXT_AMBIENT:
                PreferencesUtil.savePrefs(getActivity(), "TEXT_AMBIENT_COLOR", color);
                textColorAmbientBtn.setColor(color);
                key = "TEXT_AMBIENT_COLOR";
                break;
        }

        Sender.sendData(getContext(), key, color);
    }


    /**
     * One watcher is shared by all six goal fields. The field is created with the fragment, so it
     * already exists when bindTextWatcher runs.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only non-empty, digit-only text is sent. Example: 12000 is sent as the int 12000,
            // while 12a and an empty field are ignored. 3000000000 passes the digit check but
            // overflows an int, so Integer.valueOf throws and the value is dropped.
            if (!TextUtils.isEmpty(s.toString()) && TextUtils.isDigitsOnly(s.toString())) {
                try {
                    // Reference comparison of the Editable identifies which goal field changed;
                    // each EditText keeps its own Editable.
                    if (s == goalSteps.getEditableText()) {
                        Sender.sendData(getContext(), "KEY_GOALS_STEPS", Integer.valueOf(s.toString()));
                    } else if (s == goalWalking.getEditableText()) {
                        Sender.sendData(getContext(), "KEY_GOALS_WALKING", Integer.valueOf(s.toString()));
                    } else if (s == goalRunning.getEditableText()) {
                        Sender.sendData(getContext(), "KEY_GOALS_RUNNING", Integer.valueOf(s.toString()));
                    } else if (s == goalBiking.getEditableText()) {
                        Sender.sendData(getContext(), "KEY_GOALS_BIKING", Integer.valueOf(s.toString()));
                    } else if (s == goalDistance.getEditableText()) {
                        Sender.sendData(getContext(), "KEY_GOALS_DISTANCE", Integer.valueOf(s.toString()));
                    } else if (s == goalCalories.getEditableText()) {
                        Sender.sendData(getContext(), "KEY_GOALS_CALORIES", Integer.valueOf(s.toString()));
                    }
                } catch (NumberFormatException e) {
                    // a number too large for an int is not sent
                }
            }
        }
    };

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * The toast appears immediately after the request is handed to Sender, whether or not the
     * wearable acts on it.
     */
    @OnClick(R.id.btnRemoteInstall)
    public void sendRemoteInstallRequest() {
        Sender.sendRequestToOpenWearStore(getActivity());
        Toast.makeText(getContext(), "Sent a request to install app on the Wear Store. Please, check a wearable", Toast.LENGTH_SHORT).show();
    }


    /**
     * Shows a confirmation dialog. Only the positive button resets anything; the negative button
     * just closes it.
     */
    @OnClick(R.id.btnResetData)
    public void showResetDataDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(getResources().getString(R.string.reset_to_default_options_label))
                .content(R.string.reset_to_default_options)
                .positiveText(R.string.ok)
                .negativeText(R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        resetDataToViews();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Requests a single weather update. The time label updates later through onWeatherChanged or
     * onSettingsChanged, not here.
     */
    @OnClick(R.id.updateWeatherBtn)
    public void updateWeatherNow() {
        Log.d(TAG, "updateWeatherNow: ");
        UpdateWeatherService.startOneTime(true);
    }

    @OnClick(R.id.btnGoogleFitSync)
    public void showGoogleFit() {
        startActivity(new Intent(getContext(), GoogleFitActivity.class));
    }

    /**
     * All four buy buttons share this handler. They are visible only while premium is locked.
     */
    @OnClick({R.id.btnPremium1, R.id.btnPremium2,
            R.id.btnPremium3, R.id.btnPremium4})
    public void buyPremium() {
        // mainActivity is null when the host is not a MainActivity, so this requires that host.
        mainActivity.startPurchase();
    }

    @OnClick(R.id.btnMore)
    public void onClickMore() {
        mainActivity.showMarketingTab();
    }

    /**
     * Restores preferences first so setDataToViews shows the restored values, then sends every
     * preference. Switches and goals already have listeners by then, so changed values are also
     * sent one by one.
     */
    public void resetDataToViews() {
        ConstantsDataUtil.restoreDataOnPhone(getContext());
        setDataToViews();
        ConstantsDataUtil.sendAllPreferencesDataToWatch(getContext());
    }


    /**
     * Used both for a purchase stored at startup and for a purchase event. It always resends
     * BUY_PREMIUM true through Sender.
     */
    private void unlockPremiumComponents() {
        lockUnlockViews(true);
        Sender.sendData(getActivity(), "BUY_PREMIUM", true);
    }


    /**
     * true enables the gated controls and hides the buy buttons; false does the reverse. Controls
     * not listed here, such as the 24-hour and animation switches, the weather unit, screen time
     * and background spinners, and the color buttons, stay enabled either way.
     */
    private void lockUnlockViews(boolean isUnlock) {

        // INVISIBLE rather than GONE keeps the buttons' space in the layout once unlocked.
        btnPremium1.setVisibility(isUnlock ? View.INVISIBLE : View.VISIBLE);
        btnPremium2.setVisibility(isUnlock ? View.INVISIBLE : View.VISIBLE);
        btnPremium3.setVisibility(isUnlock ? View.INVISIBLE : View.VISIBLE);
        btnPremium4.setVisibility(isUnlock ? View.INVISIBLE : View.VISIBLE);

        fullAmbient.setEnabled(isUnlock);
        colorOnTap.setEnabled(isUnlock);
        useTapIndicator.setEnabled(isUnlock);
        showHands.setEnabled(isUnlock);

        enableNotification.setEnabled(isUnlock);
        hourVibrate.setEnabled(isUnlock);
        autoHeartRateOption.setEnabled(isUnlock);

        complicationTopSpinner.setEnabled(isUnlock);
        complicationRightSpinner.setEnabled(isUnlock);
        complicationBottomSpinner.setEnabled(isUnlock);
        complicationLeftSpinner.setEnabled(isUnlock);

        /**********LOCATION********/
        weatherUpdateTimeSpinner.setEnabled(isUnlock);
        weatherProviderSpinner.setEnabled(isUnlock);
        locationTextView.setEnabled(isUnlock);

        /**********GOOGLE_FIT*******/
        btnGoogleFitSync.setEnabled(isUnlock);
        fitUpdateTimeSpinner.setEnabled(isUnlock);
        fitDistanceUnitSpinner.setEnabled(isUnlock);
        googleFitTextView.setEnabled(isUnlock);

        heartRateUpdateTimeSpinner.setEnabled(isUnlock);

        goalSteps.setEnabled(isUnlock);
        goalWalking.setEnabled(isUnlock);
        goalRunning.setEnabled(isUnlock);
        goalBiking.setEnabled(isUnlock);
        goalDistance.setEnabled(isUnlock);
        goalCalories.setEnabled(isUnlock);
    }

    /**
     * Shows the automatic label when the location type is AUTOMATIC. Otherwise it shows the stored
     * city name, or the literal No selected city when none is stored.
     */
    private void updateLocationData() {
        WeatherLocation location = WeatherConstants.getLocationType(getContext());
        Log.d(TAG, "updateLocationData() called with location: " + location);
        if (WeatherLocation.AUTOMATIC.equals(location)) {
            locationTextView.setText(R.string.automatic);
        } else {
            String selectedCity = PreferencesUtil.getPrefs(getActivity(), "SELECTED_CITY", "No selected city");
            locationTextView.setText(selectedCity);
        }
    }

    /**
     * Latest text typed in the location dialog. It is overwritten on each keystroke and read when
     * the delayed search message runs.
     */
    private String mQuery;
    /**
     * Adapter for the dialog's result list. It is created each time the dialog opens and replaces
     * the previous one.
     */
    private CityAdapter cityAdapter;

    /**
     * Receives the single delayed message scheduled by the dialog's text watcher and searches for
     * the current mQuery, not the text present when the message was sent.
     */
    private Handler mRestartLoaderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LocationUtil.findLocationsAutocomplete(mQuery, new LocationUtil.FoundLocationListener() {
                @Override
                public void onSuccessResult(final PlaceResult result) {
                    // The search callback may arrive off the main thread, so the list update is
                    // posted to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed lookup gives null and leaves the list as it is.
                            if (result != null) {
                                cityAdapter.setPlaceList(result.results);
                            }
                        }
                    });
                }
            });
        }
    };


    /**
     * Fired after a city is picked elsewhere, so the location label shows the new choice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSelected(OnLocationSelected event) {
        updateLocationData();
    }



    /**
     * Applies each changed key to its view. For LAST_WEATHER_UPDATE_TIME it stores the phone's
     * current time, not a time from the event, and then refreshes the label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingsChanged(OnSettingsChangeEvent event) {
        for (String key : event.getKeys()) {
            setDataFromPreferenceToView(key);
            if ("LAST_WEATHER_UPDATE_TIME".equals(key)) {
                PreferencesUtil.savePrefs(getContext(), "LAST_WEATHER_UPDATE_TIME", System.currentTimeMillis());
                setLastWeatherUpdateTime();
            }
        }

    }

    /**
     * Unlocks the gated controls. This method does not store BUY_PREMIUM locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPremiumPurchased(OnPremiumSetEvent event) {
        unlockPremiumComponents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherChanged(OnWeatherChangeEvent event) {
        setLastWeatherUpdateTime();
    }

    /**
     * -1 is the stored default meaning no update yet, in which case the label keeps its previous
     * text. Any value of 0 or more is formatted as yyyy-MM-dd HH:mm:ss in local time.
     */
    private void setLastWeatherUpdateTime() {
        long lastWeatherUpdateTimMillis = PreferencesUtil.getPrefs(getActivity(), "LAST_WEATHER_UPDATE_TIME", -1L);

        if (lastWeatherUpdateTimMillis > -1) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastWeatherUpdateTimMillis);
            String timeStr = simpledateformat.format(calendar.getTime());
            lastUpdateWeatherTime.setText(timeStr);
        }
    }

    /**
     * The label reflects the KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE flag, false when unset. It is
     * refreshed in onResume.
     */
    private void updateGoogleFitTextView() {
        googleFitTextView.setText(getString(PreferencesUtil.getPrefs(getContext(),
                "KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE", false) ?
                R.string.fit_connected : R.string.fit_not_connected));
    }

    /**
     * Opens a color picker seeded with the stored text color for the tapped button. The choice
     * returns through onSelectColorPicker, which stores and forwards it.
     */
    public void onColorChange(View view) {
        switch (view.getId()) {

            case R.id.textColor:
                int interactiveTextColor = ColorConstants.getInstance().getColorByKey(getContext(), "TEXT_INTERACTIVE_COLOR");
                ColorPickerDialog colorPickerDialog1 = new ColorPickerDialog(getActivity(),
                        interactiveTextColor, R.string.background_color_picker, ColorPickerComponent.TEXT_INTERACTIVE, this);
                colorPickerDialog1.show();
                break;

            case R.id.textColorAmbient:
                int ambientTextColor = ColorConstants.getInstance().getColorByKey(getContext(), "TEXT_AMBIENT_COLOR");
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(getActivity(),
                        ambientTextColor, R.string.background_color_picker, ColorPickerComponent.TEXT_AMBIENT, this);
                colorPickerDialog.show();
                break;
        }
    }


    /**
     * Builds the location dialog. Its radio buttons switch between automatic and selected-city
     * mode, and typing in the query field triggers a delayed city search whose results fill
     * cityAdapter.
     */
    @OnClick(R.id.choose_the_location_text)
    public void showFindLocationDialog() {

        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title("Find a location")
                .customView(R.layout.dialog_weather_location_chooser, false)
                .show();

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (null != inputMethodManager) {
            // Forces the soft keyboard open as soon as the dialog shows.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

        View view = dialog.getCustomView();
        final EditText findLocationEdit = (EditText) view.findViewById(R.id.location_query);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.locationTypeRadioGroup);
        RadioButton automaticLocationBtn = (RadioButton) view.findViewById(R.id.automaticRadioBtn);
        RadioButton selectedLocationBtn = (RadioButton) view.findViewById(R.id.selectedLocationRadioBtn);
        final ListView citiesResult = (ListView) view.findViewById(android.R.id.list);

        // The stored mode is compared to AUTOMATIC's toString(). Any other stored text counts as a
        // selected city and shows the query field and result list.
        String weatherLocation = PreferencesUtil.getPrefs(getActivity(), "WEATHER_LOCATION",
                (String) WeatherConstants.getInstance().getDefaultValue("WEATHER_LOCATION"));

        if (WeatherLocation.AUTOMATIC.toString().equals(weatherLocation)) {
            radioGroup.check(R.id.automaticRadioBtn);
            findLocationEdit.setVisibility(View.INVISIBLE);
            citiesResult.setVisibility(View.INVISIBLE);
        } else {
            radioGroup.check(R.id.selectedLocationRadioBtn);
            findLocationEdit.setVisibility(View.VISIBLE);
            citiesResult.setVisibility(View.VISIBLE);
        }

        // The radio listeners are attached after radioGroup.check, so the initial check does not
        // save a mode or close the dialog. Choosing automatic saves it, hides the keyboard,
        // refreshes the label and dismisses.
        automaticLocationBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferencesUtil.savePrefs(getContext(), "WEATHER_LOCATION", WeatherLocation.AUTOMATIC.toString());
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    updateLocationData();
                    dialog.dismiss();
                }
            }
        });


        // Choosing a selected city only reveals the search field and results; this listener does
        // not save a location mode.
        selectedLocationBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    findLocationEdit.setVisibility(View.VISIBLE);
                    findLocationEdit.setFocusable(true);
                    citiesResult.setVisibility(View.VISIBLE);
                }
            }
        });


        // The adapter receives the dialog and starts with an empty list until the first search
        // returns.
        cityAdapter = new CityAdapter(getActivity(), dialog, new ArrayList<>());
        citiesResult.setAdapter(cityAdapter);


        findLocationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The search runs once per burst, not after typing stops. Example: typing P at 0
                // ms schedules a search for 500 ms; Pa at 200 ms only updates mQuery, so the
                // search at 500 ms uses Pa.
                mQuery = charSequence.toString();
                // Schedule a delayed search unless one is already pending
                if (!mRestartLoaderHandler.hasMessages(0)) {
                    mRestartLoaderHandler.sendMessageDelayed(
                            mRestartLoaderHandler.obtainMessage(0),
                            QUERY_DELAY_MILLIS
                    );

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Fetches the watch face list asynchronously. A successful response is added to the marketing
     * list; an unsuccessful response or a network failure leaves it empty without notice.
     */
    private void getAndStoreWatchfacesForMarketing() {
        RetrofitHttpUtil.getService().getWatchfaces().enqueue(new retrofit2.Callback<List<Watch>>() {
            @Override
            public void onResponse(Call<List<Watch>> call, Response<List<Watch>> response) {
                if (response.isSuccessful()) {
                    // Retrofit on Android delivers this callback on the main thread, so the
                    // adapter can be changed directly.
                    richFaceAdapter.addAll(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<Watch>> call, Throwable t) {

            }
        });
    }


}
