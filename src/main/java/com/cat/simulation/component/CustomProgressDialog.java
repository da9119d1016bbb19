/*
 * Shows a loading dialog with a custom layout, centred in its window, with a message from the
 * caller, and dismisses it as soon as its window loses focus. The two-argument constructor applies
 * the CustomProgressDialog style.
 */
package com.cat.simulation.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.cat.simulation.R;

public class CustomProgressDialog extends Dialog {  
  
    public CustomProgressDialog(Context context, String strMessage) {  
        this(context, R.style.CustomProgressDialog, strMessage);  
    }  
  
    public CustomProgressDialog(Context context, int theme, String strMessage) {  
        super(context, theme);  
        this.setContentView(R.layout.customprogressdialog);  
        this.getWindow().getAttributes().gravity = Gravity.CENTER;  
        TextView tvMsg = (TextView)this.findViewById(R.id.id_tv_loadingmsg);  
        // The null check lets a layout without this TextView still build.
        if (tvMsg != null ){  
            tvMsg.setText(strMessage);  
        }  
    }  
  
    @Override   
    public void onWindowFocusChanged(boolean hasFocus){  
          
        // Any loss of focus dismisses the dialog, so callers must show it again if they still need
        // it.
        if (!hasFocus) {  
            dismiss();  
        }  
    }  
}
