/*
 * Stand-in for the channel SDK (com.synovia.sys.sdk), a sign-in and billing SDK with its own server,
 * that no package registry serves. The base of its dialogs: no title, a rounded background, and closed only by the dialog itself.
 */
package com.synovia.sys.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Window;

import com.synovia.sys.sdk.widget.BaseFunction;

public class BaseDialog extends Dialog {

    protected Context mContext;

    public BaseDialog(Activity activity) {
        super(activity);
        mContext = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }

    public void dismissProgressDialog() {
        new BaseFunction().hideProgressDialog();
    }

    public int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public Drawable getFilletDrawable(String colour) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(colour));
        drawable.setCornerRadius(dip2px(mContext, 8));
        return drawable;
    }
}
