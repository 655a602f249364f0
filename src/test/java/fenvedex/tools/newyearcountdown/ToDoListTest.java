package fenvedex.tools.newyearcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.beamazingtoday.ui.callback.BatCallback;
import com.yalantis.beamazingtoday.ui.widget.BatRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ToDoListTest {

    /** ToDoList as MainActivity's resolutions button opens it. */
    private static ToDoList openFromMain() {
        // The list is opened from the intent MainActivity actually starts, taken from the shadow's
        // record of started activities, not from a hand-made intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.resolutionsbutton).performClick();
        ToDoList list = Robolectric.buildActivity(ToDoList.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static void add(ToDoList list, String text) {
        // Child 0 of the list widget is its input row, with the text field at index 0 and the add
        // button at index 1.
        ViewGroup row = (ViewGroup) ((BatRecyclerView) list.findViewById(R.id.bat_recycler_view)).getChildAt(0);
        ((EditText) row.getChildAt(0)).setText(text);
        // The add button trims the text and does nothing when it is empty, so add(list, "") adds
        // no row.
        row.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView rows(ToDoList list) {
        return ((BatRecyclerView) list.findViewById(R.id.bat_recycler_view)).getView();
    }

    /** The rows as "[x] text" or "[ ] text", top first. */
    private static String shown(ToDoList list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows(list).getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows(list).getChildAt(i);
            // Only rows attached to the inner RecyclerView are read, in child order; each row's
            // check box is child 0 and its text is child 1.
            text.append(((CheckBox) row.getChildAt(0)).isChecked() ? "[x] " : "[ ] ")
                    .append(((TextView) row.getChildAt(1)).getText()).append(';');
        }
        return text.toString();
    }

    @Test
    public void resolutionsAreKeptAcrossStarts() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("theme", 2).commit();
        ToDoList list = openFromMain();
        // Preference value 2 is expected to select the bg3 background, compared by the resource id
        // that the drawable was created from.
        assertEquals(R.drawable.bg3, shadowOf(((ImageView) list.findViewById(R.id.bgimage)).getDrawable()).getCreatedFromResId());
        add(list, "Run");
        add(list, "");
        add(list, "Read");
        add(list, "Swim");
        // New rows go on top, and the empty entry added nothing: Run, Read and Swim are added in
        // that order and come out as Swim, Read, Run.
        assertEquals("[ ] Swim;[ ] Read;[ ] Run;", shown(list));
        ((ViewGroup) rows(list).getChildAt(2)).getChildAt(0).performClick();
        BatCallback callback = new BatCallback(list);
        // Moving adapter position 2 to position 0 lifts Run to the top, giving Run, Swim, Read.
        callback.onMove(rows(list), rows(list).findViewHolderForAdapterPosition(2), rows(list).findViewHolderForAdapterPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
        // Swiping position 1 deletes Swim, which leaves Run, checked, above Read.
        callback.onSwiped(rows(list).findViewHolderForAdapterPosition(1), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[x] Run;[ ] Read;", shown(list));
        // Back saves the list, so a fresh start through MainActivity must show the same rows,
        // checks and order.
        list.onBackPressed();
        assertEquals("[x] Run;[ ] Read;", shown(openFromMain()));
    }

    @Test
    public void goalsAreSavedWhenTheScreenIsLeftWithoutBack() {
        ActivityController<ToDoList> controller = Robolectric.buildActivity(ToDoList.class).setup();
        add(controller.get(), "Run");
        controller.pause().stop();
        assertEquals("[ ] Run;", shown(openFromMain()));
    }

    @Test
    public void shareSendsTheTitleAndALineAGoal() {
        ToDoList list = openFromMain();
        add(list, "Run");
        list.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        // The shadow records the chooser, and the send intent it wraps is stored under
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected text uses the host's line separator: one line for the title, then one line
        // per goal prefixed with "- ".
        String line = System.lineSeparator();
        assertEquals("My New Year's resolutions" + line + "- Run" + line, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storedChecksAndOrderAreReadBackAndAnEmptyListEmptiesTheTable() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // Read is stored first and Run second, with their first and third numbers swapped; the
        // list must show Run on top and checked, and Read below it unchecked.
        db.addTask(new Task(1, "Read", 0));
        db.addTask(new Task(0, "Run", 1));
        ToDoList list = openFromMain();
        assertEquals("[x] Run;[ ] Read;", shown(list));
        // Deleting position 0 twice removes both rows, so back saves an empty list, and after that
        // the table must hold no tasks.
        list.delete(0);
        list.delete(0);
        list.onBackPressed();
        assertTrue(db.getAllTasks().isEmpty());
    }
}
