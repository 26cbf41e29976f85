/*
 * Shows a fixed list of labels in a bottom dialog and reports the tapped label to an AgeListener,
 * then closes. onCreateView builds the list and its adapter from agelist. setUiBeforShow attaches
 * the item click handler, which uses the listView and ageAdapter fields set in onCreateView, so it
 * relies on onCreateView having run first.
 */
package com.taltavik.sharp.dialog.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltavik.sharp.R;
import com.taltavik.sharp.adapter.AgeAdapter;

import java.util.Arrays;

public class AgeSelectDialog extends BottomBaseDialog<AgeSelectDialog> {
    /**
     * The list is built from these labels in this order, through Arrays.asList.
     */
    String[] agelist = { "90后", "80后", "70后", "60后"};
    ListView listView;
    AgeAdapter ageAdapter;
    AgeListener listener;

    public AgeSelectDialog(Context context) {
        super(context);
        widthScale(0.95f);
    }

    @Override
    public View onCreateView() {

        View rootView = View.inflate(getContext(), R.layout.dialog_age_select, null);
        listView = (ListView) rootView.findViewById(R.id.lv_dialog_age);
        ageAdapter = new AgeAdapter(getContext(), Arrays.asList(agelist));
        listView.setAdapter(ageAdapter);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called with no null check, so setAgeListener has to run before
                // any tap. It receives the adapter's item at the tapped position before the dialog
                // is dismissed.
                listener.onAgeClick(ageAdapter.getItem(position));
                dismiss();
            }
        });
    }
    public void setAgeListener(AgeListener listener){
        this.listener=listener;
    }
    /**
     * Receives the label of the tapped row.
     */
    public interface AgeListener{
        void onAgeClick(String age);
    }

}
