/*
 * Declares a single callback that receives the clicked View.
 */
package com.taltavik.sharp.dialog;

import android.view.View;

public interface DialogInterface {

    void onBtnClick(View v);

}
