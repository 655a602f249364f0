/*
 * Checks Settings as the user reaches it from MainActivity. It covers the unit checkboxes and
 * their interlocks, saving on Save or Back, the countdown style and colour picker, choosing a free
 * background, the grid's to-buy marks, and CenterCropDrawable's bounds.
 */
package fenvedex.tools.newyearcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    final SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    static Settings open(Intent intent) {
        Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        // Idling the main looper runs whatever Settings posted to the main thread while starting,
        // before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** Settings as MainActivity's button opens it. */
    static Settings openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.settingsbutton).performClick();
        // The intent MainActivity started is used as is, so Settings receives exactly what the
        // button sends.
        return open(shadowOf(main).getNextStartedActivity());
    }

    static GridView showThemes(Settings settings) {
        settings.reltheme.performClick();
        return settings.findViewById(R.id.grid);
    }

    @Test
    public void saveKeepsTheShownUnitsAndOpensTheCountdown() {
        Settings settings = openFromMain();
        // Seconds start checked, so one click unchecks them, and minutes keep their default.
        settings.showSecs.performClick();
        settings.save.performClick();
        assertFalse(sP.getBoolean("showSecs", true));
        assertTrue(sP.getBoolean("showMins", false));
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unitInterlocks() {
        Settings settings = openFromMain();
        // Unchecking hours disables both smaller units, and the saved values below show it also
        // unchecks them.
        settings.showHours.performClick();
        assertFalse(settings.showMins.isEnabled());
        assertFalse(settings.showSecs.isEnabled());
        // Back saves too: days stay on while minutes and seconds are stored as off.
        settings.onBackPressed();
        assertTrue(sP.getBoolean("showDays", false));
        assertFalse(sP.getBoolean("showMins", true));
        assertFalse(sP.getBoolean("showSecs", true));

        settings = openFromMain();
        // On the second opening minutes read as off, so seconds cannot be turned on until minutes
        // are.
        settings.showSecs.performClick();
        assertFalse("no seconds without minutes", settings.showSecs.isChecked());
        settings.showMins.performClick();
        settings.showSecs.performClick();
        settings.showMins.performClick();
        assertFalse("unchecking minutes unchecks seconds", settings.showSecs.isChecked());
    }

    @Test
    public void styleAndTextColourAreSaved() {
        Settings settings = openFromMain();
        settings.findViewById(R.id.radiomodern).performClick();
        // The style is saved as soon as the radio button is clicked, without pressing Save.
        assertEquals(1, sP.getInt("cdstyle", 0));

        settings.pick.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View hue = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        long now = SystemClock.uptimeMillis();
        // A touch halfway down the hue bar, which the test expects to yield cyan once confirmed.
        hue.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, hue.getHeight() / 2f, 0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int saved = sP.getInt("tColor", Color.YELLOW);
        assertEquals(Color.CYAN, saved);
        // The picker button shows the saved colour as its background.
        assertEquals(saved, ((ColorDrawable) settings.pick.getBackground()).getColor());
    }

    @Test
    public void aFreeThemeIsSavedAndShownOnReturn() {
        GridView grid = showThemes(openFromMain());
        // Position 1 is free, so it is saved at once and Settings restarts showing its name and
        // background.
        grid.performItemClick(null, 1, 1);
        assertEquals(1, sP.getInt("theme", 0));
        Settings settings = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Midnight", settings.themeName.getText().toString());
        assertEquals(R.drawable.bg2, shadowOf(settings.getWindow().getDecorView().getBackground()).getCreatedFromResId());
    }

    @Test
    public void theGridMarksPaidThemesNotOwned() {
        Settings settings = openFromMain();
        // The position is added before the grid is shown, so position 4 counts as owned, while 3
        // is still to buy and 2 is not.
        settings.mitems.add(4);
        CustomGrid grid = (CustomGrid) showThemes(settings).getAdapter();
        assertFalse(grid.isToBuy(2));
        assertTrue(grid.isToBuy(3));
        assertFalse(grid.isToBuy(4));
    }

    @Test
    public void centerCropCoversItsBoundsAndCentres() {
        ShapeDrawable image = new ShapeDrawable();
        image.setIntrinsicWidth(100);
        image.setIntrinsicHeight(50);
        CenterCropDrawable crop = new CenterCropDrawable(image);
        crop.setBounds(0, 0, 100, 100);
        // The scale is max(100/100, 100/50) = 2, giving 200x100 centred at left -50.
        assertEquals(new Rect(-50, 0, 150, 100), image.getBounds());
        crop.setBounds(0, 0, 200, 50);
        // The scale is max(200/100, 50/50) = 2, giving 200x100 again, now centred at top (50 -
        // 100) / 2 = -25.
        assertEquals(new Rect(0, -25, 200, 75), image.getBounds());
    }
}
