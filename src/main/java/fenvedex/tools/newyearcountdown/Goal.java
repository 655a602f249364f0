package fenvedex.tools.newyearcountdown;

import com.yalantis.beamazingtoday.interfaces.BatModel;

/**
 * One resolution in the list: its text and whether it is done.
 */
public class Goal implements BatModel {

    private final String text;
    private boolean checked;

    public Goal(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
