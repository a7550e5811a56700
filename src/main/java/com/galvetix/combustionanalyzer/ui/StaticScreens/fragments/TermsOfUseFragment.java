/*
 * Terms of use screen: a StaticTextFragment given the terms title and body strings; newInstance
 * just calls the no-argument constructor.
 */
package com.galvetix.combustionanalyzer.ui.StaticScreens.fragments;

import com.galvetix.combustionanalyzer.R;

/**
 * Terms of use screen.
 */
public class TermsOfUseFragment extends StaticTextFragment {

    public TermsOfUseFragment() {
        super(R.string.title_terms, R.string.text_terms);
    }

    public static TermsOfUseFragment newInstance() {
        return new TermsOfUseFragment();
    }
}
