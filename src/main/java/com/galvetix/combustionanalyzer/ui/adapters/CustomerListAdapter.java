/*
 * Binds a list of customers into swipeable rows. A row is shaded light gray when its customer is
 * also in a separate selection list and keeps the light default background otherwise. Both lists
 * are stored by reference in public fields, so the caller owns the selection: it edits
 * mSelectedCustomers and then notifies the adapter so the affected rows repaint.
 */
package com.galvetix.combustionanalyzer.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.realm.model.Customer;
import com.galvetix.combustionanalyzer.ui.viewholders.CustomerDetailsViewHolder;

import java.util.List;

public class CustomerListAdapter extends RecyclerView.Adapter<CustomerDetailsViewHolder> {
    public List<Customer> mCustomers;
    private Context mContext;
    public List<Customer> mSelectedCustomers;
    public CustomerListAdapter(Context context, List<Customer> customers, List<Customer> selectedCustomers){
        mContext = context;
        mCustomers = customers;
        mSelectedCustomers = selectedCustomers;
    }

    @Override
    public CustomerDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CustomerDetailsViewHolder(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.swipe_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CustomerDetailsViewHolder customerDetailsViewHolder, int i) {
        final Customer customer = mCustomers.get(i);
        // The default color is looked up on every bind. The gray color is used only when contains,
        // which compares with equals, finds this customer in the selection.
        int initialColor = ContextCompat.getColor(mContext, android.R.color.background_light);

        customerDetailsViewHolder.bind(customer, mSelectedCustomers.contains(customer) ?
                ContextCompat.getColor(mContext, R.color.lightgray) : initialColor);
    }

    @Override
    public int getItemCount() {
        // A null customer list reports zero rows instead of throwing.
        return mCustomers == null ? 0 : mCustomers.size();
    }


}
