/* Stand-in for AndroidAutoSize (me.jessyan.autosize), which rescales the screen density to a design width:
 * the density is left as the device gives it. */
package me.jessyan.autosize;

import android.app.Activity;

public class AutoSize {
    public static void autoConvertDensityOfGlobal(Activity activity) {
    }
}
