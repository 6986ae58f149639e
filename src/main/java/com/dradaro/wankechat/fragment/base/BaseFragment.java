package com.dradaro.wankechat.fragment.base;

import android.support.v4.app.Fragment;

/**
 * Base of the chat tabs' fragments (FragmentTabs).
 */
public abstract class BaseFragment extends Fragment {
}
