/*
 * Privacy screen: a StaticTextFragment given the privacy title and body strings; newInstance just
 * calls the no-argument constructor.
 */
package com.galvetix.combustionanalyzer.ui.StaticScreens.fragments;

import com.galvetix.combustionanalyzer.R;

/**
 * Privacy screen.
 */
public class PrivacyFragment extends StaticTextFragment {

    public PrivacyFragment() {
        super(R.string.title_privacy, R.string.text_privacy);
    }

    public static PrivacyFragment newInstance() {
        return new PrivacyFragment();
    }
}
