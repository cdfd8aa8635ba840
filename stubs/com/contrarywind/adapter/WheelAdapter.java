// Stand-in for Android-PickerView (com.contrarywind / com.bigkoo.pickerview), which the registry does
// not serve: the items of a WheelView.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
