/*
 * Checks that MainActivity shows the saved units, style, colour and background, and that its
 * buttons open Settings and the resolutions. It also traces millisToNewYear and countdownText on
 * fixed values.
 */
package fenvedex.tools.newyearcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheSavedLookAndOpensSettingsAndResolutions() {
        // Hides days and seconds, selects style 1, and sets theme 4, which must give the fifth
        // background, bg5.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("showDays", false).putBoolean("showSecs", false).putInt("tColor", Color.RED)
                .putInt("cdstyle", 1).putInt("theme", 4).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView countdown = main.findViewById(R.id.countdown);
        // Hidden days carry into the hours, so the first number can have any width, while the
        // minutes are padded to two digits.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("\\d+:\\d\\d"));
        assertEquals(Color.RED, countdown.getCurrentTextColor());
        assertEquals(R.drawable.bg5, shadowOf(main.getWindow().getDecorView().getBackground()).getCreatedFromResId());
        main.findViewById(R.id.settingsbutton).performClick();
        assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.resolutionsbutton).performClick();
        assertEquals(ToDoList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countsToTheNextNewYearCarryingHiddenUnits() {
        Calendar now = Calendar.getInstance();
        now.set(2026, Calendar.DECEMBER, 31, 23, 59, 59);
        // getInstance keeps the current milliseconds, so they are zeroed to make the gap exactly
        // one second.
        now.set(Calendar.MILLISECOND, 0);
        assertEquals(1000, MainActivity.millisToNewYear(now));
        long left = (((2 * 24 + 3) * 60 + 4) * 60 + 5) * 1000L;
        assertEquals("2 days\n3 hours\n4 minutes\n5 seconds",
                MainActivity.countdownText(left, new boolean[]{true, true, true, true}, 0));
        // With days hidden, the hours are 2 * 24 + 3 = 51, the minutes 4 become 04, and the hidden
        // seconds are dropped.
        assertEquals("51:04", MainActivity.countdownText(left, new boolean[]{false, true, true, false}, 1));
        // With hours hidden, the minutes are 3 * 60 + 4 = 184. %02d only pads, so all three digits
        // stay, and the first number is never padded.
        assertEquals("2:184", MainActivity.countdownText(left, new boolean[]{true, false, true, false}, 1));
    }
}
