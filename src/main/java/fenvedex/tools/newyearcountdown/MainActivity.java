package fenvedex.tools.newyearcountdown;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * The countdown to the next 1 January, local time, over the chosen background, in the units, colour
 * and style that Settings saves; with the ways to Settings and to the resolutions.
 */
public class MainActivity extends Activity {

    private static final long[] UNIT_MILLIS = {86400000L, 3600000L, 60000L, 1000L};
    private static final String[] UNIT_NAMES = {"days", "hours", "minutes", "seconds"};

    TextView countdown;
    SharedPreferences sP;
    boolean[] shownUnits;
    int cdstyle;
    private final Handler handler = new Handler();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            countdown.setText(countdownText(millisToNewYear(Calendar.getInstance()), shownUnits, cdstyle));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        sP = PreferenceManager.getDefaultSharedPreferences(this);
        countdown = findViewById(R.id.countdown);
        findViewById(R.id.settingsbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), Settings.class));
            }
        });
        findViewById(R.id.resolutionsbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), ToDoList.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        shownUnits = new boolean[]{sP.getBoolean("showDays", true), sP.getBoolean("showHours", true),
                sP.getBoolean("showMins", true), sP.getBoolean("showSecs", true)};
        cdstyle = sP.getInt("cdstyle", 0);
        countdown.setTextColor(sP.getInt("tColor", Color.YELLOW));
        getWindow().setBackgroundDrawableResource(Utils.getBackgroundTheme(this, sP.getInt("theme", 0)));
        handler.removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(tick);
    }

    static long millisToNewYear(Calendar now) {
        Calendar newYear = (Calendar) now.clone();
        newYear.clear();
        newYear.set(now.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1);
        return newYear.getTimeInMillis() - now.getTimeInMillis();
    }

    /**
     * Splits the time left into the shown units (days, hours, minutes, seconds); a hidden unit's time
     * is carried into the next shown one. Style 0 (classic) names each unit on a line of its own,
     * style 1 (modern) joins the numbers with colons.
     */
    static String countdownText(long millis, boolean[] shownUnits, int style) {
        StringBuilder text = new StringBuilder();
        long rest = millis;
        for (int i = 0; i < UNIT_MILLIS.length; i++) {
            if (!shownUnits[i]) continue;
            long value = rest / UNIT_MILLIS[i];
            rest -= value * UNIT_MILLIS[i];
            if (text.length() > 0) text.append(style == 1 ? ":" : "\n");
            text.append(style == 1 && text.length() > 0 ? String.format(Locale.US, "%02d", value) : String.valueOf(value));
            if (style != 1) text.append(' ').append(UNIT_NAMES[i]);
        }
        return text.toString();
    }
}
