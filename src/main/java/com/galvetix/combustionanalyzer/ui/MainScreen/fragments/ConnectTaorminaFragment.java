/*
 * Shows a connection-status screen whose only live content is one text view, filled with status
 * strings that the hosting MainActivity pushes in. onAttach casts the context to the navigation
 * and BLE listener interfaces and registers this fragment with MainActivity for data updates.
 * onDestroy clears those references and unregisters. onCreateView binds the layout with
 * ButterKnife and keeps the Unbinder so that onDestroyView can release it, and onViewCreated hides
 * the bottom navigation menu. Of the FragmentDataListener callbacks, only updateConnectionStatus
 * does anything.
 */
package com.galvetix.combustionanalyzer.ui.MainScreen.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.ui.MainScreen.MainActivity;
import com.galvetix.combustionanalyzer.ui.base.BaseFragment;
import com.galvetix.combustionanalyzer.ui.listeners.BleInteractionListener;
import com.galvetix.combustionanalyzer.ui.listeners.BottomNavigationMenuListener;
import com.galvetix.combustionanalyzer.ui.listeners.FragmentDataListener;
import com.galvetix.combustionanalyzer.utility.Logger;

/**
 * Display a ConnectTaorminaFragment inside a Container Activity using an instance of this fragment.
 */
public class ConnectTaorminaFragment extends BaseFragment implements FragmentDataListener {

  private static final String TAG = ConnectTaorminaFragment.class.getSimpleName();
  private BottomNavigationMenuListener mBottomNavigationMenuListener;
  private BleInteractionListener mBleInteractionListener;

  @BindView(R.id.connection_status)
  TextView tvConnectionStatus;
  /**
   * Returned by ButterKnife.bind in onCreateView. Its unbind sets tvConnectionStatus back to null,
   * which is why updateConnectionStatus checks the field before use.
   */
  private Unbinder unbinder;

  public ConnectTaorminaFragment() {
    // Required empty public constructor
  }

  public static ConnectTaorminaFragment newInstance() {
    return new ConnectTaorminaFragment();
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_connect_taormina, container, false);
    unbinder = ButterKnife.bind(this, view);
    tvConnectionStatus.setTypeface(Typeface.SERIF);
    return view;
  }

  public void onDestroyView() {
    super.onDestroyView();
    // After this, status pushes that arrive while the fragment still exists without a view find a
    // null text view and are dropped.
    unbinder.unbind();
  }

  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This is null when the host failed the cast in onAttach.
    if (mBottomNavigationMenuListener != null) {
      mBottomNavigationMenuListener.show(false);
    }
  }

  public void onAttach(Context context) {
    super.onAttach(context);
    // If the host lacks either interface, the cast throws and the error is only logged. A failure
    // on the second cast leaves the first listener set, and in either case registration with
    // MainActivity is skipped.
    try {
      mBottomNavigationMenuListener = (BottomNavigationMenuListener) context;
      mBleInteractionListener = (BleInteractionListener) context;
      ((MainActivity) getActivity()).registerDataUpdateListener(this);
    } catch (ClassCastException e) {
      Logger.error(TAG, e.getLocalizedMessage());
    }
  }

  public void onDestroy() {
    super.onDestroy();
    mBottomNavigationMenuListener = null;
    mBleInteractionListener = null;
    ((MainActivity)getActivity()).unregisterDataUpdateListener(this);
  }

  //**************** FragmentDataListener methods *****************

  @Override
  public void updateMeasurementStatus(String response) {}

  @Override
  public void updateMeasurement() {}

  @Override
  public void errorWhileWrite() {}

  @Override
  public void updateConnectionStatus(String status) {
    // The update is skipped when the view is unbound or no status was given, and any exception
    // from setText is swallowed.
    if(tvConnectionStatus != null && status != null) {
      try {
        tvConnectionStatus.setText(status);
      } catch (Exception e) {}
    }
  }

  @Override
  public void updateView() {}
}
