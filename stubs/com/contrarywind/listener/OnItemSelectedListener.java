// Stand-in for Android-PickerView (com.contrarywind / com.bigkoo.pickerview), which the registry does
// not serve: told the index a WheelView settles on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
