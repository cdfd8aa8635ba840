// Stand-in for RxLifecycle 2 (com.trello.rxlifecycle2), whose served build extends the old support
// library: the DialogFragment base class the app's dialogs extend. The app binds nothing to its
// lifecycle, so it adds no members.
package com.trello.rxlifecycle2.components.support;

import androidx.fragment.app.DialogFragment;

public abstract class RxDialogFragment extends DialogFragment {
}
