/*
 * Shows a confirmation dialog with a title, a count text and two buttons; either button runs its
 * optional listener and then closes the dialog. setTitle and setButton only store strings in
 * fields, which setUiBeforShow copies into the views kept by onCreateView. Those setters therefore
 * take effect only when called before setUiBeforShow runs, and both return this so they can be
 * chained.
 */
package com.taltavik.sharp.dialog.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltavik.sharp.R;

public class ClearCacheDialog extends BaseDialog<ClearCacheDialog> {
    TextView count;
    TextView title;

    Button confirm;
    Button cancel;
    OnConfirmListener confirmListener;
    OnCancelListener cancelListener;
    String s_count;
    String s_title;
    String s_cancel;
    String s_confirm;

    public ClearCacheDialog(Context context) {
        super(context);
        widthScale(0.8f);
    }

    @Override
    public View onCreateView() {
        //填充布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_clear_cache, null);
        title = (TextView) view.findViewById(R.id.tv_dialog_title);
        count = (TextView) view.findViewById(R.id.tv_dialog_count);
        confirm = (Button) view.findViewById(R.id.btn_dialog_confirm);
        cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Texts are applied in pairs: if either the title or the count is null or empty, both
        // views keep the layout's text. For example, setTitle("Clear", "") changes neither view.
        if (!TextUtils.isEmpty(s_title) && !TextUtils.isEmpty(s_count)){
            title.setText(s_title);
            count.setText(s_count);
        }
        // The same pairing holds for the buttons: setButton with one empty label leaves both
        // buttons with their layout labels.
        if (!TextUtils.isEmpty(s_cancel) && !TextUtils.isEmpty(s_confirm)){
            confirm.setText(s_confirm);
            cancel.setText(s_cancel);
        }
        // A missing cancelListener is skipped, but the dialog is dismissed either way, after the
        // listener has run.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener!=null){
                    cancelListener.onCancelListener(v);
                }
                dismiss();
            }
        });
        // Mirrors the cancel handler: the optional confirmListener gets the clicked view, then the
        // dialog closes.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener!=null){
                    confirmListener.onConfirmListener(v);
                }
                dismiss();
            }
        });
    }
    /**
     * Unlike setTitle and setButton, this setter returns nothing, so it cannot be chained. The
     * listener is read only at click time.
     */
    public void setConfirm(OnConfirmListener confirmListener){
          this.confirmListener=confirmListener;
    }
    public void setCancel(OnCancelListener cancelListener){
        this.cancelListener=cancelListener;
    }
    public ClearCacheDialog setTitle(String title,String count){
        this.s_title=title;
        this.s_count=count;
        return this;
    }
    public ClearCacheDialog setButton(String cancel,String confirm){
        this.s_cancel=cancel;
        this.s_confirm=confirm;
        return this;
    }

    public interface OnCancelListener{
        void onCancelListener(View v);
    }
    public interface OnConfirmListener{
        void onConfirmListener(View v);
    }
}
