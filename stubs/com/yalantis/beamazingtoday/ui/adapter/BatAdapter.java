// Stand-in for the BeAmazingToday list widget library, which no registry here serves: written from
// the calls that ToDoList makes, on the real androidx RecyclerView.
// A row a goal: a check box that sets the goal's checked state, and its text; a tap on a row calls
// the item-click listener, a tap beside the rows the outside-click listener.
package com.yalantis.beamazingtoday.ui.adapter;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.beamazingtoday.interfaces.BatModel;
import com.yalantis.beamazingtoday.listeners.BatListener;
import com.yalantis.beamazingtoday.listeners.OnItemClickListener;
import com.yalantis.beamazingtoday.listeners.OnOutsideClickedListener;
import com.yalantis.beamazingtoday.ui.animator.BatItemAnimator;

import java.util.List;

public class BatAdapter extends RecyclerView.Adapter<BatAdapter.ViewHolder> {

    /** The action codes of notify. */
    public static final int INSERT = 0, REMOVE = 1, MOVE = 2;

    private final List<BatModel> items;
    private OnItemClickListener itemClickListener;
    private OnOutsideClickedListener outsideClickListener;

    public BatAdapter(List<BatModel> items, BatListener listener, BatItemAnimator animator) {
        this.items = items;
    }

    public BatAdapter setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public BatAdapter setOnOutsideClickListener(OnOutsideClickedListener listener) {
        outsideClickListener = listener;
        return this;
    }

    public void notify(int action, int position) {
        if (action == INSERT) notifyItemInserted(position);
        else if (action == REMOVE) notifyItemRemoved(position);
    }

    public void notify(int action, int from, int to) {
        if (action == MOVE) notifyItemMoved(from, to);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_UP && outsideClickListener != null
                        && rv.findChildViewUnder(e.getX(), e.getY()) == null) {
                    outsideClickListener.onOutsideClicked();
                }
                return false;
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final BatModel model = items.get(position);
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(model.isChecked());
        holder.check.setOnCheckedChangeListener((button, checked) -> model.setChecked(checked));
        holder.text.setText(model.getText());
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onClick(model, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final TextView text;

        ViewHolder(LinearLayout row) {
            super(row);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            check = new CheckBox(row.getContext());
            text = new TextView(row.getContext());
            text.setTextSize(18);
            row.addView(check);
            row.addView(text);
        }
    }
}
