/*
 * Shows a real-name verification dialog whose view tree is built in code: a title bar with a
 * hidden close button, name and ID-number fields, and a confirm button, sized to half the screen
 * width. Pressing confirm checks the input locally, then posts it with the current uid, app id and
 * token to the binding endpoint while a progress dialog is shown. On success the dialog closes; on
 * failure the server message is toasted. The constructor must call createContentViews before
 * initView, because initView attaches listeners to buttons that createContentViews creates.
 */
package com.synovia.sys.sdk.viewlibs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synovia.sys.sdk.Consts;
import com.synovia.sys.sdk.ElritraCenterSDK;
import com.synovia.sys.sdk.http.Api;
import com.synovia.sys.sdk.http.HttpListener;
import com.synovia.sys.sdk.http.HttpUtils;
import com.synovia.sys.sdk.utils.UtilTools;
import com.synovia.sys.sdk.widget.BaseFunction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the confirm button's handler starts the network request; every other path just closes or
 * hides views.
 */
public class CertificationDialog extends com.synovia.sys.sdk.dialog.BaseDialog {

    private Button mButtonConfirm;
    /**
     * Created hidden in createContentViews, and no code here makes it visible again.
     */
    private Button mButtonDismiss;

    private LUnderlineEditText mEditName;
    private LUnderlineEditText mEditIdnumber;

    /**
     * Shows and hides the progress dialog around the binding request, and is created once in the
     * constructor.
     */
    private BaseFunction baseFunction;

    @SuppressLint("NewApi")
    public CertificationDialog(Activity context) {
        super(context);

        ViewGroup.LayoutParams params;
        try {
            DisplayMetrics outMetrics = new DisplayMetrics();
            // Fills outMetrics with the display size in pixels; a 1080 px wide screen gives a 540
            // px wide dialog.
            context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int widthPixels = outMetrics.widthPixels;
            // The width is half of the screen width, already in pixels, and the height follows
            // the content.
            params = new ViewGroup.LayoutParams(widthPixels / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            // If reading the display fails, a fixed 500 x 300 dp size is used instead; at density
            // 2.0 that is 1000 x 600 px.
            params = new ViewGroup.LayoutParams(dip2px(context, 500), dip2px(context, 300));
        }
        // Building the content here fills the button and field members that initView needs, so
        // initView has to come after this call.
        setContentView(createContentViews(context), params);

        initView();
        baseFunction = new BaseFunction();
    }

    /**
     * 构建对话框内容视图
     */
    @SuppressLint("ResourceAsColor")
    @SuppressWarnings("deprecation")
    private View createContentViews(Context context) {

        LinearLayout layout_view = new LinearLayout(context);
        LinearLayout.LayoutParams params_view = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout_view.setOrientation(LinearLayout.VERTICAL);
        layout_view.setLayoutParams(params_view);
        layout_view.setBackgroundDrawable(getFilletDrawable("#ffffff"));

        //标题
        FrameLayout titlelayout = new FrameLayout(context);
        LinearLayout.LayoutParams titlelayoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dip2px(context, 40));
        titlelayout.setLayoutParams(titlelayoutparams);

        TextView titleText = new TextView(context);
        FrameLayout.LayoutParams titleparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleparams.gravity = Gravity.CENTER;
        titleText.setText("实名认证");
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.parseColor("#3c3c3c"));
        titleText.setTextSize(18);
        titleText.setLayoutParams(titleparams);

        mButtonDismiss = new Button(context);
        // The close button is 50 dp wide, fills the 40 dp title height and sits at the right edge
        // over the centered title.
        FrameLayout.LayoutParams but_closeparams = new FrameLayout.LayoutParams(dip2px(context, 50), FrameLayout.LayoutParams.MATCH_PARENT);
        but_closeparams.gravity = Gravity.RIGHT;
        mButtonDismiss.setLayoutParams(but_closeparams);
        mButtonDismiss.setBackgroundColor(Color.parseColor("#00ffffff"));
        mButtonDismiss.setText("关闭");
        mButtonDismiss.setTextSize(12);
        mButtonDismiss.setPadding(0, 0, 0, 0);
        mButtonDismiss.setGravity(Gravity.CENTER);
        mButtonDismiss.setTextColor(Color.parseColor("#fb1414"));
        mButtonDismiss.setVisibility(View.GONE);

        titlelayout.addView(titleText);
        titlelayout.addView(mButtonDismiss);
        layout_view.addView(titlelayout);

        // 姓名
        mEditName = new LUnderlineEditText(context, null);
        LinearLayout.LayoutParams nameEditparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dip2px(context, 35));
        nameEditparams.setMargins(dip2px(context, 30), dip2px(context, 10), dip2px(context, 30), 0);

        mEditName.setLayoutParams(nameEditparams);
        mEditName.setHint("请输入您的姓名！");
        mEditName.setTextColor(Color.parseColor("#666666"));
        mEditName.setTextSize(14);
        mEditName.setBackgroundColor(Color.parseColor("#00ffffff"));
        mEditName.setHintTextColor(Color.parseColor("#BBBBBB"));
        mEditName.setPadding(10, 0, 0, 0);
        // Both fields share the same filter, so neither field accepts a typed single space.
        mEditName.setFilters(new InputFilter[]{filter});
        layout_view.addView(mEditName);


        // 身份证号码
        mEditIdnumber = new LUnderlineEditText(context, null);
        LinearLayout.LayoutParams idnumberEditparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dip2px(context, 35));
        idnumberEditparams.setMargins(dip2px(context, 30), dip2px(context, 15), dip2px(context, 30), 0);

        mEditIdnumber.setHint("请输入您的身份证号！");
        mEditIdnumber.setTextColor(Color.parseColor("#666666"));
        mEditIdnumber.setTextSize(14);
        mEditIdnumber.setBackgroundColor(Color.parseColor("#00ffffff"));
        mEditIdnumber.setHintTextColor(Color.parseColor("#BBBBBB"));
        mEditIdnumber.setPadding(10, 0, 0, 0);
        mEditIdnumber.setFilters(new InputFilter[]{filter});

        mEditIdnumber.setLayoutParams(idnumberEditparams);
        layout_view.addView(mEditIdnumber);

        //认证按钮

        mButtonConfirm = new Button(context);
        LinearLayout.LayoutParams but_confirmparams = new LinearLayout.LayoutParams(
                dip2px(context, 100), dip2px(context, 35));
        // This centers the fixed-width button in the vertical layout instead of leaving it at the
        // left.
        but_confirmparams.gravity = Gravity.CENTER_HORIZONTAL;

        but_confirmparams.setMargins(0, dip2px(context, 20), 0, dip2px(context, 10));

        mButtonConfirm.setLayoutParams(but_confirmparams);
        mButtonConfirm.setText("确  定");
        mButtonConfirm.setTextSize(12);
        mButtonConfirm.setTextColor(Color.WHITE);
        mButtonConfirm.setBackgroundDrawable(getFilletDrawable("#4e658f"));
        layout_view.addView(mButtonConfirm);
        return layout_view;
    }

    @SuppressWarnings("deprecation")
    private void initView() {

        mButtonDismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mButtonConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBindname();
            }
        });


    }

    /**
     * Runs on a successful binding and closes both this dialog and the progress dialog held by the
     * base class.
     */
    private void dismissAll() {

        Log.i("test", "关闭");
        super.dismiss();
        super.dismissProgressDialog();
        dismiss();

    }

    //隐藏关闭按钮
    public void disview() {
        if (mButtonDismiss != null) {
            mButtonDismiss.setEnabled(false);
            mButtonDismiss.setVisibility(View.GONE);
        }
    }

    /**
     * Returning "" drops an insertion whose text equals a single space, and returning null keeps
     * the input unchanged; a batch such as "a b" does not equal " ", so it passes through whole.
     */
    private InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            if (source.equals(" ")) return "";
            return null;
        }
    };

    //判断是否全部为汉字
    public static boolean isChinese(String string) {
        for (int i = 0; i < string.length(); i++) {
            int n = string.charAt(i);
            if (!(19968 <= n && n < 40869)) {
                return false;
            }
        }
        return true;
    }

    //实名认证
    private void onBindname() {
        // trim removes only leading and trailing whitespace, so inner spaces would still reach the
        // isChinese check and fail it.
        String name = mEditName.getText().toString().trim();
        String idnumber = mEditIdnumber.getText().toString().trim();

        // The checks run in the order name empty, ID length, then name characters, so only the
        // first failing check shows a toast.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mContext, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the length is checked: 9 characters ("123456789") are rejected and any 10 or more
        // characters pass, with no check of digits or format.
        if (TextUtils.isEmpty(idnumber) || idnumber.trim().length() <= 9) {
            Toast.makeText(mContext, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isChinese(name.trim())) {
            Toast.makeText(mContext, "请输入正确的姓名", Toast.LENGTH_SHORT).show();
            return;
        }


        // These five keys form the request body; the token is looked up from the current user
        // name.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cardNo", idnumber);
        params.put("name", name);
        params.put("uid", Consts.CUR_UID);
        // Adding "" turns the app id into the string value that the map needs.
        params.put("appid", ElritraCenterSDK.getmAppId() + "");
        params.put("token", UtilTools.getTokenByUserName(Consts.CUR_USERNAME));
        HttpUtils.post(Api.BIND_NAMEIDCARD, params, new HttpListener() {
            @Override
            public void onSuccess(JSONObject json, String msg) throws JSONException {
                super.onSuccess(json, msg);
                Log.i("test", "--》》》" + msg);


                // The progress dialog is hidden on every callback path, so it does not stay on
                // screen whatever the outcome.
                if (baseFunction != null) {
                    baseFunction.hideProgressDialog();
                }

                dismissAll();

            }

            @Override
            public void onFailure(String code, String errorMsg) {
                super.onFailure(code, errorMsg);
                Log.i("test", "--" + errorMsg);
                // With ""+, a null error message is shown as the text "null" instead of throwing.
                Toast.makeText(getContext(), "" + errorMsg, Toast.LENGTH_LONG).show();
                if (baseFunction != null) {
                    baseFunction.hideProgressDialog();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (baseFunction != null) {
                    baseFunction.hideProgressDialog();
                }
            }
        });

        // The progress dialog is shown on the activity held by the SDK, not on this dialog's own
        // context.
        baseFunction.showProgressDialog(ElritraCenterSDK.getActivity(),
                "正在实名认证中，请稍后...");
    }


    private void resolvable(final String result) {


    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    @Override
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

}
