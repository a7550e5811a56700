/*
 * Shared body of the static text screens. Each subclass passes its title and body string ids to
 * the constructor, and onCreateView inflates one layout and fills both from them.
 */
package com.galvetix.combustionanalyzer.ui.StaticScreens.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ui.base.BaseFragment;
import com.galvetix.combustionanalyzer.utility.Logger;

import butterknife.ButterKnife;

/**
 * A static screen: a title, a plain text body and a back button. The subclass's checked-in
 * binding fills in the header views.
 */
public abstract class StaticTextFragment extends BaseFragment {
    private static final String TAG = StaticTextFragment.class.getSimpleName();

    RelativeLayout mBackButtonLayout;
    TextView mTitleText;

    private final int mTitleId;
    private final int mBodyId;

    /**
     * Package-private, so only subclasses here can pick the strings; they supply the public
     * no-argument constructors Android needs to recreate a fragment.
     */
    StaticTextFragment(int titleId, int bodyId) {
        mTitleId = titleId;
        mBodyId = bodyId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_static_text, container, false);
        ButterKnife.bind(this, view);
        mTitleText.setText(mTitleId);
        ((TextView) view.findViewById(R.id.body_text)).setText(mBodyId);
        return view;
    }

    void goBack() {
        try {
            // If the fragment is detached, getActivity() is null and the call throws; the error is
            // logged instead of crashing.
            getActivity().onBackPressed();
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }
}
