package fenvedex.tools.newyearcountdown;

import android.app.Activity;
import android.widget.GridView;

/**
 * Helpers that the activities share for the background themes.
 */
public class Utils {

    public static void setUpThemeGrid(Activity activity, GridView grid, CustomGrid adapter) {
        grid.setAdapter(adapter);
    }

    /** The drawable of a zero-based theme index, through Misc's mapping. */
    public static int getBackgroundTheme(Activity activity, int themeID) {
        Misc.setImgReferences();
        return Misc.setUserTheme(themeID);
    }
}
