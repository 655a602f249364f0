/*
 * Shows an editable list of goals that is saved through DatabaseHandler. onCreate reads the theme
 * and ad preferences, loads every stored Task into mGoals as a Goal, and wires the BatRecyclerView
 * to an adapter, an item animator and an ItemTouchHelper. The list widget then calls add, delete
 * and move, and each of these edits mGoals and notifies the adapter with an operation code. mGoals
 * is the working copy of the list: saveToDB clears the table and rewrites every goal in list
 * order, on pause and on back press. shareWishes formats the same list as plain text and sends it
 * to a share chooser.
 */
package fenvedex.tools.newyearcountdown;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.yalantis.beamazingtoday.interfaces.BatModel;
import com.yalantis.beamazingtoday.listeners.BatListener;
import com.yalantis.beamazingtoday.listeners.OnItemClickListener;
import com.yalantis.beamazingtoday.listeners.OnOutsideClickedListener;
import com.yalantis.beamazingtoday.ui.adapter.BatAdapter;
import com.yalantis.beamazingtoday.ui.animator.BatItemAnimator;
import com.yalantis.beamazingtoday.ui.callback.BatCallback;
import com.yalantis.beamazingtoday.ui.widget.BatRecyclerView;
import com.yalantis.beamazingtoday.util.TypefaceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ToDoList extends AppCompatActivity implements BatListener, OnItemClickListener, OnOutsideClickedListener {
	
	Activity activity = this;
	
	boolean adsRemoved;
	
	ImageView bgImage;

	/**
	 * These are per-activity copies of the drawable ids, kept apart from Misc's static fields; bg
	 * holds the id that is finally shown.
	 */
	int themeID,bg,bg1,bg2,bg3,bg4,bg5,bg6,bg7,bg8,bg9,bg10,bg11,bg12,bg13,bg14,bg15;
	
	/**
	 * Backing list handed to BatAdapter. Its order is the on-screen order, with index 0 at the
	 * top, and also the order written to the database.
	 */
	private List<BatModel> mGoals;
	private BatRecyclerView mRecyclerView;
	private BatAdapter mAdapter;
	private BatItemAnimator mAnimator;
	
	Vector<String> tasks;
	int pos;
	DatabaseHandler db;
	Button sharebutton;
	AdView adView;
	SharedPreferences sP;
	InterstitialAd inter;
	boolean hasPremium;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todolist);

		sP = PreferenceManager.getDefaultSharedPreferences(this);

		bgImage = findViewById(R.id.bgimage);

		adView = findViewById(R.id.adView);

		sharebutton = findViewById(R.id.share);

		// Defaults to 0, the first background, when no theme has been stored.
		themeID = sP.getInt("theme", 0);

		Misc.showAds(adView, sP);

		bg=Utils.getBackgroundTheme(activity, themeID);

		db = new DatabaseHandler(this);
		// setImgReferences must run before setUserTheme, which reads the bg fields it fills and
		// then overwrites bg.
		setImgReferences();
		setUserTheme();

		TextView txt = findViewById(R.id.text_title);
		txt.setTypeface(TypefaceUtil.getAvenirTypeface(this));

		mGoals = new ArrayList<BatModel>();

		// Always 0 at this point, because mGoals has just been created empty.
		pos = mGoals.size();

		List<Task> tasks = db.getAllTasks();
		for (Task td : tasks) {
			Goal goal = new Goal(td.getName());
			// The stored checked state is an int, and only the value 1 counts as checked.
			goal.setChecked(td.isChecked() == 1);
			mGoals.add(goal);
		}

		mRecyclerView = findViewById(R.id.bat_recycler_view);
		mRecyclerView.setAddButtonColor(ContextCompat.getColor(this, R.color.gray));

		mAnimator = new BatItemAnimator();
		mRecyclerView.getView().setLayoutManager(new LinearLayoutManager(this));
		// setPadding takes pixels, so this adds 55 px of space below the last row.
		mRecyclerView.getView().setPadding(0, 0, 0, 55);

		mAdapter = new BatAdapter(mGoals, this, mAnimator)
				.setOnItemClickListener(this)
				.setOnOutsideClickListener(this);

		mRecyclerView.getView().setAdapter(mAdapter);

		// BatCallback is built with this activity as its listener, and the helper attaches it to
		// the inner RecyclerView so it receives touch gestures.
		ItemTouchHelper.Callback callback = new BatCallback(this);
		ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
		touchHelper.attachToRecyclerView(mRecyclerView.getView());

		mRecyclerView.getView().setItemAnimator(mAnimator);
		mRecyclerView.setAddItemListener(this);

		findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRecyclerView.revertAnimation();
			}
		});

		sharebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWishes();
			}
		});

	}

	@Override
	public void add(String text) {
		// New goals go to the top; operation code 0 tells the adapter about an insert at position
		// 0.
		mGoals.add(0, new Goal(text));
		mAdapter.notify(0, 0);
	}

	@Override
	public void delete(int position) {
		mGoals.remove(position);
		// Operation code 1 reports the removal at the same index that was just taken out of
		// mGoals.
		mAdapter.notify(1, position);
	}

	@Override
	public void move(int from, int to) {
		// Negative indices are ignored, so neither the list nor the adapter changes.
		if (from < 0 || to < 0) return;

		// The animator learns the target position before the list is reordered.
		mAnimator.setPosition(to);

		BatModel goal = mGoals.get(from);
		// Removing the goal and re-inserting it at to shifts the items in between; for example,
		// moving from 0 to 2 on [A,B,C] gives [B,C] and then [B,C,A].
		mGoals.remove(goal);
		mGoals.add(to, goal);
		mAdapter.notify(2, from, to);

		// Both indices are non-negative here, so Math.min is 0 and the view scrolls back to the
		// top row.
		if (from == 0 || to == 0) {
			mRecyclerView.getView().scrollToPosition(Math.min(from, to));
		}
	}

	@Override
	public void onClick(BatModel model, int position) {
		Toast.makeText(this, model.getText(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onOutsideClicked() {
		mRecyclerView.revertAnimation();
	}


	public void displayInterstitial() {
		if (inter.isLoaded()) {
			inter.show();
		}
	}

	public void shareWishes() {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		StringBuilder contentBuilder = new StringBuilder();
		// The system line separator is used, so line breaks match the platform.
		String newWishes = getResources().getString(R.string.resolutions) + System.getProperty("line.separator");
		contentBuilder.append(newWishes);

		// Each goal becomes a "- text" line after the heading; for example, goals [Run, Read]
		// produce the heading, then "- Run", then "- Read", each ending in a line separator.
		String[] item_arr = new String[mGoals.size()];
		for (int i=0; i<mGoals.size(); i++){
			item_arr[i] = mGoals.get(i).getText();
		}

		for (int i = 0; i <item_arr.length ; i++) {
			newWishes = "- " + item_arr[i] + System.getProperty("line.separator");
			contentBuilder.append(newWishes);
		}
		share.putExtra(Intent.EXTRA_TEXT, contentBuilder.toString());
		share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.resolutions));
		share.setType("text/plain");
		// NEW_TASK makes the chooser start in its own task.
		share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(share, "Share Intent :D"));
	}
	
	public void saveToDB() {

		// The table is cleared first, so deleted goals disappear and the rows are renumbered
		// 0..n-1 by list position.
		db.deleteAll();

		// Inserting Tasks
		for(int i=0; i<mGoals.size(); i++) {
			// The checked state is stored as 1 or 0, which mirrors how onCreate reads it back.
			db.addTask(new Task(i, mGoals.get(i).getText(), mGoals.get(i).isChecked() ? 1 : 0));
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		saveToDB();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Also written whenever the screen is left, so goals survive home, the task switcher and
		// a later kill of the process.
		saveToDB();
	}
	
	public void setImgReferences() {
		bg1 =R.drawable.bg;
		bg2 =R.drawable.bg2;
		bg3 =R.drawable.bg3;
		bg4 =R.drawable.bg4;
		bg5 =R.drawable.bg5;
		bg6 =R.drawable.bg6;
		bg7 =R.drawable.bg7;
		bg8 =R.drawable.bg8;
		bg9 =R.drawable.bg9;
		bg10 =R.drawable.bg10; //couple
		bg11 =R.drawable.bg11;
		bg12 =R.drawable.bg12;
		bg13 =R.drawable.bg13;
		bg14 =R.drawable.bg14;
		bg15 =R.drawable.bg15;
	}
	
	private void setUserTheme() {
		// This rereads the preference rather than the themeID field; for an index outside 0–14, bg
		// keeps the value it got from Utils.getBackgroundTheme.
		int themeID = sP.getInt("theme", 0);
		if(themeID==0) bg = bg1;
		else if (themeID==1) bg = bg2;
		else if (themeID==2) bg = bg3;
		else if (themeID==3) bg = bg4;
		else if (themeID==4) bg = bg5;
		else if (themeID==5) bg = bg6;
		else if (themeID==6) bg = bg7;
		else if (themeID==7) bg = bg8;
		else if (themeID==8) bg = bg9;
		else if (themeID==9) bg = bg10;
		else if (themeID==10) bg = bg11;
		else if (themeID==11) bg = bg12;
		else if (themeID==12) bg = bg13;
		else if (themeID==13) bg = bg14;
		else if (themeID==14) bg = bg15;
		bgImage.setImageResource(bg);
		// CENTER_CROP fills the view by cropping the edges instead of stretching the image.
		bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
	
}
