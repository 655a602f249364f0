// Stand-in for the BeAmazingToday list widget library, which no registry here serves: written from
// the calls that ToDoList makes, on the real androidx RecyclerView.
package com.yalantis.beamazingtoday.listeners;

public interface OnOutsideClickedListener {

    void onOutsideClicked();
}
