/*
 * Shows two tappable rows, rl_zfb and rl_wx, each tied to its own OnChosePay callback. A tap calls
 * that row's callback with the tapped view, sets the row's image to radio_on and closes the
 * dialog. Both callbacks share one interface but come from separate setters: setChose for rl_zfb
 * and setChose_wx for rl_wx.
 */
package com.taltavik.sharp.dialog.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltavik.sharp.R;

public class SelectPayDialog extends BaseDialog<SelectPayDialog> {
    /**
     * Callback for the rl_zfb row, set through setChose.
     */
    OnChosePay chosePay;
    /**
     * Callback for the rl_wx row, set through setChose_wx.
     */
    OnChosePay chose_wx;
    private RelativeLayout rl_zfb;
    private RelativeLayout rl_wx;
    private ImageView im_zfb;
    private ImageView im_wx;

    public SelectPayDialog(Context context) {
        super(context);
        widthScale(0.8f);


    }


    @Override
    public View onCreateView() {
        //填充布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_pay, null);
        rl_zfb = (RelativeLayout) view.findViewById(R.id.rl_pay_type_zfb);
        rl_wx = (RelativeLayout) view.findViewById(R.id.rl_pay_type_wx);
        im_zfb = (ImageView) view.findViewById(R.id.iv_pay_type_zfb);
        im_wx = (ImageView) view.findViewById(R.id.iv_pay_type_wx);

        return view;
    }

    @Override
    public void setUiBeforShow() {


        rl_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chosePay is called with no null check, so setChose has to run before this row is
                // tapped. The callback runs before the image changes and before dismiss.
                chosePay.onChosePay(v);
                im_zfb.setImageResource(R.drawable.radio_on);
                dismiss();

            }
        });
        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likewise, chose_wx is called unchecked, so setChose_wx must have been called
                // first.
                chose_wx.onChosePay(v);
                im_wx.setImageResource(R.drawable.radio_on);
                dismiss();

            }
        });

    }

    public void setChose(OnChosePay chosePay) {
        this.chosePay = chosePay;


    }

    public void setChose_wx(OnChosePay chose_wx) {
        this.chose_wx = chose_wx;
    }

    public interface OnChosePay {
        void onChosePay(View v);
    }
}
