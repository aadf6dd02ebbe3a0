package com.jaltaren.ihome.app;

import android.app.Fragment;

/**
 * base frag
 */
public class BaseFragment extends Fragment {
}
