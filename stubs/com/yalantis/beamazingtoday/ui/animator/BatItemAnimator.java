// Stand-in for the BeAmazingToday list widget library, which no registry here serves: written from
// the calls that ToDoList makes, on the real androidx RecyclerView.
// It animates as RecyclerView's default animator does; the moved row's position is not used.
package com.yalantis.beamazingtoday.ui.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class BatItemAnimator extends DefaultItemAnimator {

    public void setPosition(int position) {
    }
}
