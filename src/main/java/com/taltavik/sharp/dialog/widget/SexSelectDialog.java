/*
 * Dialog with a title and two choice texts; tapping a choice passes its stored text to SexListener
 * and closes the dialog. setText stores the three strings, but unlike the other dialogs they are
 * applied in onCreateView. setText therefore has to be called before the view is created, and
 * setSexListener before any tap.
 */
package com.taltavik.sharp.dialog.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taltavik.sharp.R;

public class SexSelectDialog extends BaseDialog<SexSelectDialog> {
    String title="";
    String tv_one="";
    String tv_two="";
    TextView tv_titel;
    TextView tv_select_one;
    TextView tv_select_two;
    SexListener listener;


    public SexSelectDialog(Context context) {
        super(context);
        widthScale(0.9f);
    }

    @Override
    public View onCreateView() {

        View rootView = View.inflate(getContext(), R.layout.dialog_sex_select, null);
        tv_titel = (TextView)rootView.findViewById(R.id.tv_dialog_select_titel);
        tv_select_one = (TextView)rootView.findViewById(R.id.tv_dialog_select_one);
        tv_select_two = (TextView)rootView.findViewById(R.id.tv_dialog_select_two);

        // All three strings must be non-empty for any of them to be applied. setText("T", "A", "")
        // changes none of the three views.
        if (!title.equals("")&&!tv_one.equals("")&&!tv_two.equals("")){
            tv_titel.setText(title);
            tv_select_one.setText(tv_one);
            tv_select_two.setText(tv_two);

        }

        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        setListeners();

    }
    private void setListeners() {
        tv_select_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the stored tv_one string, not the view's text. The listener is called
                // with no null check.
                listener.onSexClick(tv_one);
                dismiss();
            }
        });

        tv_select_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the first choice: reports tv_two and closes.
                listener.onSexClick(tv_two);
                dismiss();
            }
        });
    }
    /**
     * Returns this for chaining; the values are only read later in onCreateView and in the click
     * handlers.
     */
    public SexSelectDialog setText(String title,String tv_one,String tv_two){
        this.title=title;
        this.tv_one=tv_one;
        this.tv_two=tv_two;
        return this;
    }

    public void setSexListener(SexListener listener){
        this.listener=listener;
    }
    public interface SexListener{
        void onSexClick(String sex);
    }


}
