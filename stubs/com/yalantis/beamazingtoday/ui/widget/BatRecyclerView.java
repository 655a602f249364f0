// Stand-in for the BeAmazingToday list widget library, which no registry here serves: written from
// the calls that ToDoList makes, on the real androidx RecyclerView.
// A text field with an add button over the list.
package com.yalantis.beamazingtoday.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.beamazingtoday.listeners.BatListener;

public class BatRecyclerView extends LinearLayout {

    private final EditText input;
    private final Button addButton;
    private final RecyclerView recyclerView;

    public BatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        input = new EditText(context);
        input.setSingleLine();
        input.setHint("New resolution");
        row.addView(input, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addButton = new Button(context);
        addButton.setText("Add");
        row.addView(addButton);
        addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public RecyclerView getView() {
        return recyclerView;
    }

    public void setAddButtonColor(int color) {
        addButton.setBackgroundColor(color);
    }

    /** The add button hands the typed text, when there is any, to the listener's add. */
    public void setAddItemListener(final BatListener listener) {
        addButton.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return;
            listener.add(text);
            input.setText("");
        });
    }

    /** Leaves typing. */
    public void revertAnimation() {
        input.clearFocus();
    }
}
