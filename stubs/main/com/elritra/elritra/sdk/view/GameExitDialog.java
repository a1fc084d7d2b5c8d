/*
 * Stand-in for the channel aggregator SDK (com.elritra.elritra.sdk), a sign-in and billing SDK
 * that no package registry serves. The exit question: a message and two labelled buttons.
 */
package com.elritra.elritra.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GameExitDialog extends Dialog {

    private final Button positiveButton;
    private final Button negativeButton;

    public GameExitDialog(Activity activity) {
        super(activity);
        setTitle("退出游戏");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(activity);
        message.setText("确定要退出游戏吗？");
        positiveButton = new Button(activity);
        positiveButton.setText("退出");
        negativeButton = new Button(activity);
        negativeButton.setText("取消");
        layout.addView(message);
        layout.addView(positiveButton);
        layout.addView(negativeButton);
        setContentView(layout);
    }

    public void setPositiveOnClickListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeOnClickListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }
}
