/*
 * Stores each resolution as a row of id, name and checked flag in a single SQLite table, and
 * returns the rows sorted by id. The table is recreated empty on any version upgrade.
 */
package fenvedex.tools.newyearcountdown;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the resolutions in one table, a row a goal, read back in the order of their ids.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String TABLE_TASKS = "tasks";

    public DatabaseHandler(Context context) {
        // This is version 1. Raising it runs onUpgrade, which drops every stored row.
        super(context, "resolutions.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_TASKS + " (id INTEGER PRIMARY KEY, name TEXT, checked INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TASKS);
        onCreate(db);
    }

    public void addTask(Task task) {
        ContentValues values = new ContentValues();
        // The id comes from the task, so inserting an existing id conflicts with the primary key.
        // In that case insert logs the conflict and returns -1 instead of throwing.
        values.put("id", task.getId());
        values.put("name", task.getName());
        values.put("checked", task.isChecked());
        getWritableDatabase().insert(TABLE_TASKS, null, values);
    }

    public void deleteAll() {
        getWritableDatabase().delete(TABLE_TASKS, null, null);
    }

    public List<Task> getAllTasks() {
        List<Task> tasks = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_TASKS, null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            // Columns are read by index, which relies on a null column list returning them in
            // table order: id, name, checked.
            tasks.add(new Task(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
        }
        cursor.close();
        return tasks;
    }
}
