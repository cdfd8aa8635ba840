/*
 * A single callback that receives the dismissed dialog fragment.
 */
package com.hm.hxz.overallconfig;

import com.hm.hxz.base.fragment.BaseDialogFragment;

/** Told when a dialog is dismissed. */
public interface DismissListener {
    void onDismiss(BaseDialogFragment dialog);
}
