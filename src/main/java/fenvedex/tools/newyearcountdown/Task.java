package fenvedex.tools.newyearcountdown;

/**
 * One stored resolution: its place in the list, its text and 1 when checked, 0 when not.
 */
public class Task {

    private final int id;
    private final String name;
    private final int checked;

    public Task(int id, String name, int checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int isChecked() {
        return checked;
    }
}
