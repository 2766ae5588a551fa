// Stand-in for WheelView (com.contrarywind) OnItemSelectedListener: told when the wheel settles on an item.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
