/*
 * Licences screen: a StaticTextFragment given the licences title and body strings; newInstance
 * just calls the no-argument constructor.
 */
package com.galvetix.combustionanalyzer.ui.StaticScreens.fragments;

import com.galvetix.combustionanalyzer.R;

/**
 * Licences screen.
 */
public class LicensesFragment extends StaticTextFragment {

    public LicensesFragment() {
        super(R.string.title_licenses, R.string.text_licenses);
    }

    public static LicensesFragment newInstance() {
        return new LicensesFragment();
    }
}
