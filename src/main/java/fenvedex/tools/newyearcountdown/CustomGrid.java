/*
 * Supplies one theme-grid cell for each entry of the names array. Each cell stacks the image at
 * the same position over its name, and getView adds a to-buy line under the name whenever isToBuy
 * holds for that position.
 */
package fenvedex.tools.newyearcountdown;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

/**
 * The theme chooser's adapter: a cell a background, its image over its name. A paid background
 * that is not among the owned positions is marked as still to buy.
 */
public class CustomGrid extends BaseAdapter {

    private final Activity activity;
    private final String[] names;
    private final int[] imageIds;
    /**
     * Positions of the paid backgrounds the user owns. The vector is read on every isToBuy call,
     * so positions added to this same vector later are seen.
     */
    private final Vector<Integer> owned;

    public CustomGrid(Activity activity, String[] names, int[] imageIds, Vector<Integer> owned) {
        this.activity = activity;
        this.names = names;
        this.imageIds = imageIds;
        this.owned = owned;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    boolean isToBuy(int position) {
        // Positions from the premium start onward count as paid. Vector.contains boxes the int and
        // compares it by equals with the stored Integers.
        return position >= Misc.getPremiumStartPOS() && !owned.contains(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is built on every call, and convertView is not reused.
        LinearLayout cell = new LinearLayout(activity);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(8, 8, 8, 8);
        ImageView image = new ImageView(activity);
        image.setImageResource(imageIds[position]);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // This is 120 dp converted to pixels and truncated, so at density 2.0 the image is 240 px
        // high.
        int height = (int) (120 * activity.getResources().getDisplayMetrics().density);
        cell.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        TextView name = new TextView(activity);
        name.setGravity(Gravity.CENTER);
        name.setText(isToBuy(position) ? names[position] + "\n" + activity.getString(R.string.tobuy) : names[position]);
        cell.addView(name);
        return cell;
    }
}
