/*
 * Shows a fixed list of three labels in a bottom dialog and passes the tapped label to
 * OnSelectOilListener, then closes. onCreateView reuses the age dialog's layout, list id and
 * AgeAdapter with the oilnum labels. setUiBeforShow attaches the click handler to the list created
 * in onCreateView.
 */
package com.taltavik.sharp.dialog.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltavik.sharp.R;
import com.taltavik.sharp.adapter.AgeAdapter;

import java.util.Arrays;

public class SelectOilNumDialog extends BottomBaseDialog<SelectOilNumDialog> {

    /**
     * The labels are listed in this order.
     */
    String[] oilnum = {"93#(92#)", "97#(95#)", "柴油0#"};
    private ListView listView;
    AgeAdapter ageAdapter;
    OnSelectOilListener listener;

    public SelectOilNumDialog(Context context) {
        super(context);
        widthScale(0.95f);
    }

    @Override
    public View onCreateView() {

        // Same layout and list id as AgeSelectDialog; only the data differs.
        View rootView = View.inflate(getContext(), R.layout.dialog_age_select, null);
        listView = (ListView) rootView.findViewById(R.id.lv_dialog_age);
        ageAdapter = new AgeAdapter(getContext(), Arrays.asList(oilnum));
        listView.setAdapter(ageAdapter);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called with no null check, so setSelectOilListener has to run
                // before any tap. It gets the adapter's item at the tapped position.
                listener.onSelectOilListener(ageAdapter.getItem(position));
                dismiss();
            }
        });
    }

    public void setSelectOilListener(OnSelectOilListener listener) {
        this.listener = listener;
    }

    public interface OnSelectOilListener {
        void onSelectOilListener(String oil);
    }

}
