/*
 * Settings screen for a countdown: it sets which time units show, the countdown style, text
 * colour, event date, time and name, and the background theme, storing each choice in the default
 * SharedPreferences. Style, colour, theme, date, time and name are written as soon as they are
 * chosen. The four unit flags stay in fields and are written only by saveData, on Save or Back. It
 * also binds the Play billing service and starts IabHelper; once setup succeeds, an inventory
 * query copies the remove-ads and premium-background ownership into preferences and mitems.
 * Tapping an item in the theme grid restarts this activity with that position, and the new
 * instance's inventory callback starts a purchase if the position is premium and not yet owned.
 */
package fenvedex.tools.newyearcountdown;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

import fenvedex.tools.newyearcountdown.helpers.IabHelper;
import fenvedex.tools.newyearcountdown.helpers.IabResult;
import fenvedex.tools.newyearcountdown.helpers.Inventory;
import fenvedex.tools.newyearcountdown.helpers.Purchase;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Settings extends Activity {

    ScrollView scrollView;
    SimpleDateFormat dateFormat;
    /**
     * Pattern used by updateDisplay for eventdateTV and the stored "eventDate" string, e.g. month
     * 3, day 5 renders as "03/05/" followed by the four-digit year.
     */
    private static final String DATE_FORMAT = "MM/dd/yyyy";
    TextView eventdateTV, eventtimeTV, themeName, placeET;
    ImageView bgImage, themeImg;
    RelativeLayout reltheme, relposition, relnoads, relbg;
    /**
     * Current picker selection, filled from the current time in onCreate and overwritten by
     * mDateSetListener, so a reopened date picker starts at the last chosen date; mMonth is
     * zero-based like Calendar.MONTH.
     */
    private int mYear, mMonth, mDay, mHour, mMin;
    /**
     * Unit visibility flags loaded from preferences and changed by the checkbox listeners; they
     * reach preferences only through saveData.
     */
    boolean bshowDays, bshowHours, bshowMins, bshowSecs;

    /**
     * Accumulates the chosen date and time; both picker listeners write into it, and updateDisplay
     * reads it back for the formatted date and the stored year, month and day.
     */
    Calendar mCalendar;

    int textColor = Color.YELLOW;
    Button save, pick, buyButton;
    RadioGroup rg, rg2;
    CheckBox showDays, showHours, showMins, showSecs;
    String name;
    Context context;
    String blue,black,red,orange,green,turquoise,pink,yellow,gray,white;
    SharedPreferences sP;
    Spinner style_spinner;
    String[] themes;
    int themeID;
    String sku;
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Indices of premium backgrounds the user owns, kept free of duplicates by updateOwnedItems
     * and updateInventory and handed to the theme grid adapter.
     */
    Vector<Integer> mitems = new Vector<>();
    IabHelper mHelper;
    Activity activity = this;
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
    TimePickerDialog mTimePickerDialog;
    /**
     * First index of the paid backgrounds; indices below it are free and are saved as the theme
     * without a purchase check.
     */
    int startPremiumBGPos = Misc.getPremiumStartPOS();
    DatePickerDialog mDatePickerDialog;
    DialogFragment dateFragment;
    int bg;
    AdView adView;
    int bg1,bg2,bg3,bg4,bg5,bg6,bg7,bg8,bg9,bg10;
    boolean bg4purchased, bg5purchased, bg6purchased, bg7purchased,
            bg8purchased, bg9purchased, bg10purchased;

    String tryingToBuy = "";
    /**
     * Preference key of the boolean that records the remove-ads purchase; it is set by both the
     * purchase callback and the inventory callback.
     */
    String purchasedYear = "purchased2019";

    String skuremoveads = "removeads2019";
    static String eventdate;
    /**
     * position is the grid index passed back by showThemes when it restarts this activity, or 99
     * when the activity was opened without one; queryInventory treats 99 as "nothing to buy".
     */
    int year, month, day, position;
    private int cdstyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        context = this;
        sP = PreferenceManager.getDefaultSharedPreferences(this);

        // Views must be looked up right after setContentView, because every later step in onCreate
        // touches them.
        initializeViews();

        // 99 marks a normal launch; only a restart from the theme grid carries a real index.
        position = getIntent().getIntExtra("position", 99);
        textColor = sP.getInt("tColor", textColor);
        mCalendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat(DATE_FORMAT);
        bshowDays = sP.getBoolean("showDays", true);
        bshowHours = sP.getBoolean("showHours", true);
        bshowMins = sP.getBoolean("showMins", true);
        bshowSecs = sP.getBoolean("showSecs", true);

        name = sP.getString("name", "");
        year = sP.getInt("year", 2020);
        month = sP.getInt("month", 1);
        day = sP.getInt("day", 1);
        eventdate = sP.getString("eventDate", "01/01/2020");
        themeID = sP.getInt("theme", 0);
        cdstyle = sP.getInt("cdstyle", 0);
        // Fills the bg1 to bg10 fields with drawable ids.
        setImgReferences();
        themes = getResources().getStringArray(R.array.bgthemes);
        // The saved states are applied before saveShownUnits attaches listeners, so restoring them
        // does not run the enable and disable rules.
        showHours.setChecked(bshowHours);
        showDays.setChecked(bshowDays);
        showMins.setChecked(bshowMins);
        showSecs.setChecked(bshowSecs);

        final Calendar c = Calendar.getInstance();

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMin = c.get(Calendar.MINUTE);


        themeName.setText("x");
        themeName.setText("" + themes[themeID]);
        themeImg.setImageResource(Misc.getThumbImageIds()[themeID]);

        // 1 selects modern and 0 selects classic; any other stored value leaves the group
        // unchecked.
        if (cdstyle == 1) {
            rg.check(R.id.radiomodern);

        } else if (cdstyle == 0) {
            rg.check(R.id.radioclassic);
        }
        Misc.showAds(adView, purchasedYear, sP, relnoads, true);
        // Billing setup is asynchronous, so inventory results and ad hiding arrive later through
        // the callbacks registered here.
        setupInAppBilling();
        displayColor();
        saveShownUnits();
        setBackgroundTheme();

        reltheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThemes();
            }
        });

        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(false);
            }
        });

        // Writes the unit flags first so MainActivity reads the new values; this activity is not
        // finished, so it stays on the back stack.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
                Intent intent = new Intent(v.getContext(), MainActivity.class);
                startActivity(intent);
            }
        });

        // setupInAppBilling later sets a new listener on the same button, which replaces this one,
        // so taps use that listener's payload.
        buyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                tryingToBuy = "removeads";
                mHelper.launchPurchaseFlow(Settings.this, skuremoveads,
                        10001, mPurchaseFinishedListener, "nycountdownremoveads2017");

            }
        });

        // Posted so it runs after layout; scrolling before the content is measured would have no
        // effect.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        // Attached after the initial rg.check, so restoring the saved style does not write it
        // back; unlike the unit checkboxes, the style is saved right away.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioclassic) {
                    savePreferences("cdstyle", 0);
                } else if (checkedId == R.id.radiomodern) {
                    savePreferences("cdstyle", 1);

                }
            }

        });

    }



   /**
    * Opens the colour picker seeded with the current textColor; OK stores the colour in the field
    * and in "tColor" and repaints the pick button, while Cancel leaves everything unchanged.
    */
   void openDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, textColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                textColor = color;
                savePreferences("tColor", color);
                displayColor();
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();
    }

   void displayColor(){
        pick.setBackgroundColor(textColor);
    }

    /**
     * Installs listeners that keep the unit checkboxes consistent: minutes and seconds are only
     * usable when they cannot leave a gap between shown units, and seconds cannot be shown without
     * minutes.
     */
    private void saveShownUnits(){
        showDays.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // With days on and hours off, minutes and seconds are disabled and their flags
                // cleared, so days can never be shown next to minutes with hours missing.
                if (showDays.isChecked()) {
                    bshowDays = true;
                    if (!bshowHours) {
                        showMins.setEnabled(false);
                        showSecs.setEnabled(false);
                        bshowMins = false;
                        bshowSecs = false;
                    } else if (bshowHours) {
                        showMins.setEnabled(true);
                        showSecs.setEnabled(true);
                    }
                } else if (!showDays.isChecked()) {
                    bshowDays = false;
                    showMins.setEnabled(true);
                    showSecs.setEnabled(true);
                }
            }

        });
        showHours.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Turning hours on restores minutes and seconds, since the displayed units become
                // contiguous again.
                if (showHours.isChecked()) {
                    bshowHours = true;
                    showMins.setEnabled(true);
                    showSecs.setEnabled(true);
                } else if (!showHours.isChecked()) {
                    bshowHours = false;
                    // Mirror of the days rule: days on with hours off disables and clears minutes
                    // and seconds.
                    if (bshowDays) {
                        showMins.setEnabled(false);
                        showSecs.setEnabled(false);
                        bshowMins = false;
                        bshowSecs = false;
                    } else if (!bshowDays) {
                        showMins.setEnabled(true);
                        showSecs.setEnabled(true);
                    }
                }
            }

        });
        showMins.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (showMins.isChecked()) {
                    bshowMins = true;
                } else if (!showMins.isChecked()) {
                    bshowMins = false;
                    bshowSecs = false;
                    // Unchecking seconds here fires the seconds listener, which sees minutes
                    // unchecked and keeps seconds cleared.
                    showSecs.setChecked(false);
                }
            }

        });
        showSecs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // setChecked(false) inside its own listener does not loop, because CompoundButton
                // only notifies when the state actually changes.
                if (!showMins.isChecked()) {
                    bshowSecs = false;
                    showSecs.setChecked(false);
                } else if (showSecs.isChecked()) {
                    bshowSecs = true;
                } else if (!showSecs.isChecked()) {
                    bshowSecs = false;
                }
            }

        });

    }

    /**
     * Binds the Play billing service, then starts IabHelper with the licence key from resources;
     * the purchase listener and the buy button handler are created here too.
     */
    private void setupInAppBilling(){
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
            }
        };

        // The explicit package restricts the bind to the Play Store's billing service.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        String base64EncodedPublicKey = getResources().getString(R.string.licensekey);
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.d("monatest","Problem setting up In-app Billing: " + result);
                } else {
                    Log.d("monatest","In-app Billing is set up OK" + result);
                    mHelper.enableDebugLogging(true,"TAG");

                    // Must run before queryInventoryAsync, because it is what creates
                    // mGotInventoryListener; without it the query would be given a null listener.
                    queryInventory();

                    mHelper.queryInventoryAsync(false, mGotInventoryListener);
                }
            }
        });

        // Receives the outcome of every purchase flow started with request code 10001, whether
        // from the buy button or from buyItem.
        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onIabPurchaseFinished(IabResult result,
                                              Purchase purchase) {

                // 7: the item is already owned
                if (result.getResponse() == 7) {
                    // An already-owned remove-ads item is recorded the same way as a fresh
                    // purchase, so ads stay hidden on later launches.
                    savePreferences(purchasedYear, true);
                    adView.setVisibility(View.GONE);
                    relnoads.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "You already paid for this item. All ads are now removed.", Toast.LENGTH_SHORT).show();
                    return;
                } else if (result.isFailure()) {
                    Toast.makeText(getApplicationContext(), "Error purchasing:  " + result, Toast.LENGTH_SHORT).show();

                    return;
                } else if (purchase != null) {

                    Toast.makeText(getApplicationContext(), "sku is " + sku, Toast.LENGTH_SHORT).show();

                    if (purchase.getSku().equals(skuremoveads)) {
                        savePreferences(purchasedYear, true);
                        adView.setVisibility(View.GONE);
                        relnoads.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Thank you. All ads are now removed.", Toast.LENGTH_SHORT).show();
                    }

                    // Matches the purchased SKU against the premium SKU list; a match applies that
                    // background immediately through setBG, which also stores it as the theme.
                    for (int i = startPremiumBGPos; i < Misc
                            .getSkus().length; i++) {
                        String sku = Misc.getSkus()[i];
                        if (purchase.getSku().equals(sku)) {
                            setBG(i);
                        }
                    }
                    showMsgBgPaid();

                    // Rebuilds mitems from the stored purchase flags, then refreshes the theme
                    // label and image from the "theme" preference that setBG may just have
                    // changed.
                    updateOwnedItems();
                    int themeId = sP.getInt("theme", 0);
                    themeName.setText(themes[themeId]);
                    themeImg.setImageResource(Misc.getImageIds()[themeId]);

                }
            }

        };

        // This handler replaces the one set in onCreate.
        buyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mHelper.launchPurchaseFlow(Settings.this, skuremoveads,
                        10001, mPurchaseFinishedListener, "newyearcountdown");

            }
        });
    }

   /**
    * Opens a 12-hour time picker starting at mHour:mMin; the result goes to mTimeSetListener.
    */
   private void showTimePicker(View v) {

        mTimePickerDialog = new TimePickerDialog(v.getContext(), R.style.TimeDialogTheme1, mTimeSetListener, mHour, mMin, false);
        mTimePickerDialog.setCancelable(true);
        mTimePickerDialog.show();
    }




    /**
     * Stores the picked values in the m fields and in mCalendar, then lets updateDisplay show and
     * persist them.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;

            mCalendar.set(Calendar.YEAR, mYear);
            mCalendar.set(Calendar.MONTH, mMonth);
            mCalendar.set(Calendar.DAY_OF_MONTH, mDay);

            updateDisplay();
        }
    };

    /**
     * Opens the date picker at mYear, mMonth, mDay; the choice is delivered to mDateSetListener.
     */
    private void showDatePicker(View v) {
        mDatePickerDialog = new DatePickerDialog(v.getContext(), R.style.DateDialogTheme1, mDateSetListener, mYear, mMonth, mDay);
        mDatePickerDialog.setCancelable(true);
        mDatePickerDialog.show();
    }

    // updates the date in the TextView

    private void updateDisplay() {

        eventdateTV.setText(dateFormat.format(mCalendar.getTime()));
        // Calendar months are zero-based, so 1 is added before storing; a picker month of 2 is
        // saved as 3.
        int month = 1 + mCalendar.get(Calendar.MONTH);
        String monthName = Misc.getMonthName(month);
        savePreferences("month", month);
        savePreferences("monthname", monthName);
        savePreferences("year", mCalendar.get(Calendar.YEAR));
        savePreferences("day", mCalendar.get(Calendar.DAY_OF_MONTH));
        // Saves the text just shown, so the stored "eventDate" always matches the on-screen
        // format.
        savePreferences("eventDate", eventdateTV.getText().toString());
    }

    /**
     * Stores the 24-hour values under "hour" and "minute", while updateTime stores the 12-hour
     * text under "timeStr".
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCalendar.set(Calendar.MINUTE, minute);

            mCalendar.set(Calendar.AM_PM, mCalendar.get(Calendar.AM_PM));
            updateTime(hourOfDay, minute);



            savePreferences("hour", hourOfDay);
            savePreferences("minute", minute);

        }
    };

    // updates the time we display in the TextView

    private void updateTime(int hours, int minutes) {
        // Converts a 24-hour value to 12-hour text: 0 becomes 12 AM, 12 stays 12 PM, 21 becomes 9
        // PM; minutes under 10 get a leading zero, so (21, 7) yields "9:07 PM".
        String format = "AM";
        if (hours > 12) {
            hours -= 12;
            format = "PM";
        } else if (hours == 0) {
            hours += 12;
        } else if (hours == 12)
            format = "PM";
        String eventtime = new StringBuilder().append("").append(hours).append(":")
                .append(minutes < 10 ? "0" + minutes : minutes).append(" ")
                .append(format).toString();
        eventtimeTV.setText(eventtime);
        savePreferences("timeStr", eventtime);
    }

    /**
     * Each overload writes one key with commit, which is synchronous, so callers such as
     * updateDisplay do one disk write per key.
     */
    private void savePreferences(String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private void savePreferences(String key, boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private void savePreferences(String key, int value) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void setImgReferences() {
        bg1 = R.drawable.bg;
        bg2 = R.drawable.bg2;
        bg3 = R.drawable.bg3;
        bg4 = R.drawable.bg4;
        bg5 = R.drawable.bg5;
        bg6 = R.drawable.bg6;
        bg7 = R.drawable.bg7;
        bg8 = R.drawable.bg8;
        bg9 = R.drawable.bg9;
        bg10 = R.drawable.bg10;
    }

    /**
     * The only place the four unit flags are persisted; it is called from the Save button and from
     * onBackPressed.
     */
    public void saveData() {
        savePreferences("showDays", bshowDays);
        savePreferences("showHours", bshowHours);
        savePreferences("showMins", bshowMins);
        savePreferences("showSecs", bshowSecs);

    }

    public void showMsgAlreadyPaid() {
        Toast.makeText(
                getApplicationContext(),
                "Thank you. You already paid for this background. You can use it now.",
                Toast.LENGTH_SHORT).show();
    }

    public void showMsgPaidBG() {
        Toast.makeText(getApplicationContext(),
                "Thank you. You can use this background now.",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Pixel width of the default display, used to size the name dialog.
     */
    @SuppressWarnings("deprecation")
    public int getDeviceWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
                displaymetrics);
        return displaymetrics.widthPixels;
    }

    @SuppressWarnings("deprecation")
    public int getDeviceHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
                displaymetrics);
        return displaymetrics.heightPixels;
    }

    /**
     * Shows a non-cancelable dialog prefilled with the current name; Save updates the field,
     * placeET and the "name" preference, and Cancel discards the edit.
     */
    public void showDialog() {
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.user_input_dialog_box, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.Dialog1);
        alertDialogBuilder.setView(promptsView);
        final EditText userInputDialogEditText = promptsView
                .findViewById(R.id.userInputDialog);
        userInputDialogEditText.setText(name);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Save",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                name = userInputDialogEditText.getText()
                                        .toString();
                                placeET.setText(name);
                                savePreferences("name", name);

                            }
                        }
                )
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }
                );

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Dialog height is the screen height divided by 2.5 and truncated, e.g. 2000 px gives 800
        // px, at full screen width.
        int dheight = (int) (getDeviceHeight() / 2.5);
        alertDialog.getWindow()
                .setLayout(getDeviceWidth(),
                        dheight);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the billing helper; the field is nulled so onActivityResult skips any late
        // result.
        if (mHelper != null)
            mHelper.dispose();
        mHelper = null;
    }

    @Override
    public void onBackPressed() {
        // Persists the unit flags and unbinds the billing service before leaving.
        saveData();
        if (mServiceConn != null) {
            unbindService(mServiceConn);
        }
        finish();
        super.onBackPressed();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // IabHelper handles the purchase result first; super runs only when the helper exists and
        // does not claim the result, so with no helper the result is dropped.
        if (mHelper != null) if (!mHelper.handleActivityResult(requestCode,
                resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }


    private void initializeViews(){
        rg = findViewById(R.id.rg);
        rg2 = findViewById(R.id.rg2);
        adView = findViewById(R.id.adView);
        themeName = findViewById(R.id.themename);
        relposition = findViewById(R.id.relposition);
        relnoads = findViewById(R.id.relAds);
        reltheme = findViewById(R.id.reltheme);
        save = findViewById(R.id.save);
        themeImg = findViewById(R.id.themeimg);
        buyButton = findViewById(R.id.buyButton);
        save = findViewById(R.id.save);
        pick = findViewById(R.id.pick);
        scrollView = findViewById(R.id.scrollsettings);
        adView = findViewById(R.id.adView);
        relbg = findViewById(R.id.relbg);
        bgImage = findViewById(R.id.bgimage);
        showDays = findViewById(R.id.cbdays);
        showHours = findViewById(R.id.cbhours);
        showMins = findViewById(R.id.cbmins);
        showSecs = findViewById(R.id.cbsecs);
    }

    /**
     * Shown after every non-null purchase, including the remove-ads item.
     */
    private void showMsgBgPaid() {
        Toast toast = Toast.makeText(getApplicationContext(),
                getResources().getString(R.string.thankyoupurchaseBG),
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Resolves a theme index through Misc.setUserTheme to a drawable, draws it center-cropped as
     * the window background and stores the index as "theme".
     */
    @SuppressWarnings("deprecation")
    private void setBG(int customThemeId) {
        bg = Misc
                .setUserTheme(customThemeId);

        Drawable d = ContextCompat.getDrawable(getApplicationContext(), bg);
        getWindow().setBackgroundDrawable(new CenterCropDrawable(d));
        savePreferences("theme", customThemeId);

    }

    /**
     * Syncs mitems with the stored purchase flags for every premium index; removeElement takes an
     * Object, so the boxed index is removed by value, not by position.
     */
    public void updateOwnedItems() {
        for (int i = startPremiumBGPos; i < Misc
                .getBGPurchasedList().length; i++) {
            if (sP.getBoolean(Misc.getBGPurchasedList()[i],
                    false)) {
                if (!mitems.contains(i))
                    mitems.add(i);
            } else if (mitems.contains(i))
                mitems.removeElement(i);
        }
    }

    /**
     * Only builds the inventory listener; the query itself is started by queryInventoryAsync in
     * the setup callback.
     */
    private void queryInventory() {

        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

            @Override
            public void onQueryInventoryFinished(IabResult result,
                                                 Inventory inventory) {
                // A failed query changes nothing, so ad and purchase state stay as previously
                // stored.
                if (result.isFailure()) {


                } else {
                    if (inventory.hasPurchase(skuremoveads)) {
                        savePreferences(purchasedYear, true);
                        adView.setVisibility(View.GONE);
                        buyButton.setText(getResources().getString(R.string.owned));
                        buyButton.setEnabled(false);
                        relnoads.setVisibility(View.GONE);
                    }
                    // Refreshes each premium flag before the position check below, so that check
                    // reads current ownership.
                    for (int i = startPremiumBGPos; i < Misc
                            .getSkus().length; i++) {
                        String sku = Misc.getSkus()[i];
                        updateInventory(inventory, sku, i);
                    }
                    // Set only when the theme grid restarted this activity on a premium item; an
                    // unowned item starts its purchase flow.
                    if (position != 99 && position >= startPremiumBGPos) {
                        String sku = Misc.getSkus()[position];

                        if (!sP.getBoolean(Misc
                                        .getBGPurchasedList()[position],
                                false)) {
                            buyItem(sku);
                        }
                    }
                }
            }
        };
    }

    /**
     * A purchase state of 0 marks the background as owned; any other state clears the flag and
     * drops it from mitems; SKUs with no purchase are left untouched.
     */
    public void updateInventory(Inventory inventory, String sku, int i) {
        if (inventory.hasPurchase(sku)) {
            if (inventory.getPurchase(sku).getPurchaseState() == 0) {

                savePreferences(
                        Misc.getBGPurchasedList()[i], true);
                if (!mitems.contains(i))
                    mitems.add(i);

            } else {

                savePreferences(
                        Misc.getBGPurchasedList()[i], false);
                if (mitems.contains(i))
                    mitems.removeElement(i);

            }
        }
    }

    /**
     * Starts a purchase with request code 10001, which onActivityResult routes to IabHelper and
     * then to mPurchaseFinishedListener.
     */
    public void buyItem(String sku) {

        Log.d("NYCDtest", "trying to buy " + sku);
        mHelper.launchPurchaseFlow(activity, sku, 10001,
                mPurchaseFinishedListener, "newyearcountdown");

    }

    /**
     * Applies the stored theme index as the window background when the screen opens.
     */
    private void setBackgroundTheme() {
        Misc.setImgReferences();
        bg = Misc.setUserTheme(themeID);

        getWindow()
                .setBackgroundDrawableResource(
                        bg);
    }

    /**
     * Replaces the whole settings layout with the theme grid, so the settings views are no longer
     * shown until the activity restarts.
     */
    public void showThemes() {
        setContentView(R.layout.theme);
        final CustomGrid adapter = new CustomGrid(activity, themes,
                Misc.getImageIds(), mitems);
        GridView grid = findViewById(R.id.grid);
        Utils.setUpThemeGrid(activity, grid, adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Read for every tap, but it only matters for premium positions.
                boolean purchased = sP.getBoolean(
                        Misc.getBGPurchasedList()[position], false);
                // Free themes are saved at once; premium ones only when their purchase flag is
                // set. The two branches cover every position.
                if (position < startPremiumBGPos) {
                    savePreferences("theme", position);
                } else if (position > (startPremiumBGPos - 1)) {
                    if (purchased) {
                        savePreferences("theme", position);

                    }
                }
                // Every tap restarts this activity with the tapped index, so the new instance
                // shows the saved theme or starts the purchase in queryInventory.
                Intent intent = new Intent(activity, activity.getClass());
                intent.putExtra("position", position);
                startActivity(intent);
                finish();
            }

        });
    }
}
