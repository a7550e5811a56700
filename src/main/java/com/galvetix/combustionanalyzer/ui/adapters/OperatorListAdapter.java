/*
 * Binds operators into swipeable rows using the same row layout as the customer list. Operators in
 * the selection list are painted light gray and the others get the light default background. Both
 * lists are public references owned by the caller, which must notify the adapter after changing
 * the selection so the rows are repainted.
 */
package com.galvetix.combustionanalyzer.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.realm.model.Operator;
import com.galvetix.combustionanalyzer.ui.viewholders.OperatorDetailsViewHolder;

import java.util.List;

public class OperatorListAdapter extends RecyclerView.Adapter<OperatorDetailsViewHolder> {
    public List<Operator> mOperators;
    private Context mContext;
    public List<Operator> mSelectedOperators;
    public OperatorListAdapter(Context context, List<Operator> operators, List<Operator> selectedOperators){
        mContext = context;
        mOperators = operators;
        mSelectedOperators = selectedOperators;
    }

    @Override
    public OperatorDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new OperatorDetailsViewHolder(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.swipe_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(OperatorDetailsViewHolder operatorDetailsViewHolder, int i) {
        final Operator operator = mOperators.get(i);
        // Selection is tested with contains, so an operator equal to one in mSelectedOperators is
        // painted gray even if it is a different object.
        int initialColor = ContextCompat.getColor(mContext, android.R.color.background_light);

        operatorDetailsViewHolder.bind(operator, mSelectedOperators.contains(operator) ?
                ContextCompat.getColor(mContext, R.color.lightgray) : initialColor);
    }

    @Override
    public int getItemCount() {
        // A null operator list reports zero rows.
        return mOperators == null ? 0 : mOperators.size();
    }


}
