// Stand-in for rxlifecycle-components 2.2.2 (com.trello.rxlifecycle2), whose served build extends
// the old support library's DialogFragment, which the registry does not serve. The app uses it only
// as a base class, so this one is the androidx DialogFragment with nothing added.
package com.trello.rxlifecycle2.components.support;

import androidx.fragment.app.DialogFragment;

public class RxDialogFragment extends DialogFragment {
}
