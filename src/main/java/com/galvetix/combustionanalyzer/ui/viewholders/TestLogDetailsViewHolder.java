/*
 * Binds one saved test row: a title built from the customer and equipment names, the last-modified
 * time formatted by Utils.getDateTime with the row's context, and a background colour on the
 * container view.
 */
package com.galvetix.combustionanalyzer.ui.viewholders;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.realm.model.TestAnalysis;
import com.galvetix.combustionanalyzer.utility.Utils;

/**
 * One saved test: its customer and equipment, and when it was saved, on the selection colour.
 */
public class TestLogDetailsViewHolder extends RecyclerView.ViewHolder {
    private final View mLayout;
    private final TextView mTitleText;
    private final TextView mValueText;

    public TestLogDetailsViewHolder(View view) {
        super(view);
        mLayout = view.findViewById(R.id.log_list_testlog_container);
        mTitleText = view.findViewById(R.id.title_text);
        mValueText = view.findViewById(R.id.value_text);
    }

    public void bind(TestAnalysis testAnalysis, int bgColor) {
        String title = testAnalysis.realmGet$customerName();
        // Equipment is appended only when present: customer A with equipment B gives "A - B",
        // while a null or empty equipment name gives just "A".
        if (testAnalysis.realmGet$equipmentName() != null && !testAnalysis.realmGet$equipmentName().isEmpty()) {
            title += " - " + testAnalysis.realmGet$equipmentName();
        }
        mTitleText.setText(title);
        mTitleText.setTypeface(Typeface.SERIF, Typeface.BOLD);
        mValueText.setText(Utils.getDateTime(itemView.getContext(), testAnalysis.realmGet$lastModified()));
        mValueText.setTypeface(Typeface.SERIF, Typeface.NORMAL);
        // The colour goes on the inner container rather than on itemView.
        mLayout.setBackgroundColor(bgColor);
    }
}
