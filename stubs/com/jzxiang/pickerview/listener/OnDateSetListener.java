// Stand-in for TimePickerDialog (com.jzxiang.pickerview), which the registry does not serve: the
// listener type of its date picker. The app's bill screens implement it but nothing calls the
// picker, so it has no members here.
package com.jzxiang.pickerview.listener;

public interface OnDateSetListener {
}
