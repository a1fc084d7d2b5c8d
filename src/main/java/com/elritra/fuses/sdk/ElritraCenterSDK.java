/*
 * Adapts ElritraZzSDK calls to the com.synovia.sys.sdk ElritraCenterSDK and reports outcomes back
 * through ElritraZzSDK's onResult and its login and logout callbacks. One instance, reached
 * through ChSysTwoSDKInstance, tracks progress in an SDKState value. initSDK(params) parses the
 * config and then initializes. login needs StateInited or higher and runs init first when below
 * it, and pay needs StateLogined. Init also registers activity hooks that hide, show or destroy
 * the floating view; logout, submitExtraData, switchLogin and exitSDK do not check the state.
 */
package com.elritra.fuses.sdk;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.synovia.sys.sdk.bean.PayFKBean;
import com.synovia.sys.sdk.bean.PayInfoBean;
import com.synovia.sys.sdk.bean.RoleInfo;
import com.synovia.sys.sdk.bean.UserBean;
import com.synovia.sys.sdk.listener.InitializeListener;
import com.synovia.sys.sdk.listener.LoginListener;
import com.synovia.sys.sdk.listener.PayListener;
import com.synovia.sys.sdk.listener.UploadPlayInfoListener;
import com.elritra.elritra.sdk.ElritraZzSDK;
import com.elritra.elritra.sdk.bean.UserExtraBean;
import com.elritra.elritra.sdk.bean.ElritraPayParamsBean;
import com.elritra.elritra.sdk.facilitators.ActivityCallbackAdapter;
import com.elritra.elritra.sdk.inter.IPayStateByGone;
import com.elritra.elritra.sdk.utils.LogUtils;
import com.elritra.elritra.sdk.verify.CHSYSParams;
import com.elritra.elritra.sdk.verify.CHSYSTools;
import com.elritra.elritra.sdk.view.GameExitDialog;

/**
 * Bridges ElritraZzSDK and com.synovia.sys.sdk.ElritraCenterSDK, which shares this class's simple name
 * and so is always written fully qualified. Results go back through onResult: 0 no network, 1 init
 * success, 2 init failure or pay before login, 4/5 login success/failure, 10/11 pay
 * success/failure, 25/26 extra data submitted/failed.
 */
public class ElritraCenterSDK {
    /**
     * Set only by parseSDKParams from ELRITRA_CENTER_APPID and passed to initialize; it stays at
     * the int default 0 until initSDK(CHSYSParams) has run.
     */
    private int APP_ID;
    private String APP_KEY;
    private SDKState state = SDKState.StateDefault;
    /**
     * Set by login when it is called before init has finished; the success branch of initSDK
     * clears it and then calls login once.
     */
    private boolean loginAfterInit = false;
    /**
     * Copied into the static LogUtils.DEBUG_MODES on each init, so it switches logging for every
     * LogUtils user in the process.
     */
    private boolean DEBUG_MODES = false;
    private boolean isShowSplash = false;

    /**
     * The JVM initialises the holder class on its first use, so the instance is created on the
     * first getInstance call and then shared.
     */
    public static ElritraCenterSDK getInstance() {
        return ChSysTwoSDKInstance.INSTANCE;
    }

    public ElritraCenterSDK() {
    }

    /**
     * Parsing must come first, because initSDK() reads APP_ID, APP_KEY and isShowSplash from the
     * fields it fills.
     */
    public void initSDK(CHSYSParams params) {
        this.parseSDKParams(params);
        this.initSDK();
    }

    /**
     * Overwrites all four config fields on each call; the init that login starts calls initSDK()
     * without params and reuses the values parsed last.
     */
    private void parseSDKParams(CHSYSParams params) {
        this.DEBUG_MODES = params.getBoolean("DEBUG_MODES");
        this.APP_ID = params.getInt("ELRITRA_CENTER_APPID");
        this.APP_KEY = params.getString("ELRITRA_CENTER_APPKEY");
        this.isShowSplash = params.getBoolean("ZJ_CENTER_ShowSplash");
    }

    private void initSDK() {
        Log.e("test", "DEBUG_MODES==" + this.DEBUG_MODES);
        if (this.DEBUG_MODES) {
            LogUtils.DEBUG_MODES = true;
        } else {
            LogUtils.DEBUG_MODES = false;
        }

        LogUtils.getInstance().d("--initSDK()--");
        // StateIniting is ordered below StateInited, so a login arriving now starts another init
        // instead of logging in.
        this.state = SDKState.StateIniting;

        try {
            // The code passed to initback is ignored; init counts as successful as soon as
            // initialize returns without throwing.
            com.synovia.sys.sdk.ElritraCenterSDK.initialize(ElritraZzSDK.getInstance().getActivity(), this.APP_ID, this.APP_KEY, this.isShowSplash, new InitializeListener() {
                public void initback(int code) {
                }
            });
            ElritraZzSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                public void onStop() {
                    super.onStop();
                    com.synovia.sys.sdk.ElritraCenterSDK.hideFloatingView();
                }

                public void onResume() {
                    super.onResume();
                    com.synovia.sys.sdk.ElritraCenterSDK.showFloatingView();
                }

                public void onDestroy() {
                    super.onDestroy();
                    com.synovia.sys.sdk.ElritraCenterSDK.destroy();
                }

                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(requestCode, resultCode, data);
                    // Only request code 1 triggers onInitalize(false); other codes get just the
                    // adapter's default handling.
                    if (requestCode == 1) {
                        com.synovia.sys.sdk.ElritraCenterSDK.onInitalize(false);
                    }

                }
            });
            // These pay-state callbacks only log; the results the game receives come from the
            // doPay listener in pay.
            ElritraZzSDK.getInstance().setGoPay(new IPayStateByGone() {
                public void getPayResultBySuc(ElritraPayParamsBean bean) {
                    LogUtils.getInstance().d("----支付状态--2--支付成功");
                }

                public void getPayResultByFailed(Object o) {
                    LogUtils.getInstance().d("----支付状态--2--支付失败");
                }

                public void getPayResultByErrCatch(Exception e) {
                    LogUtils.getInstance().d("----支付状态--2--支付失败");
                }
            });
            LogUtils.getInstance().e("======初始化成功======");
            // State and result 1 are set before the pending login runs, so that login sees
            // StateInited and goes on to doLogin instead of starting init again.
            this.state = SDKState.StateInited;
            ElritraZzSDK.getInstance().onResult(1, "初始化成功");
            if (this.loginAfterInit) {
                // Cleared before the call, so the nested login does not find the flag still set.
                this.loginAfterInit = false;
                this.login();
            }
        } catch (Exception e) {
            // StateDefault lets a later login retry init; a pending login does not run here, and
            // loginAfterInit stays set.
            this.state = SDKState.StateDefault;
            LogUtils.getInstance().d("初始化失败=>" + e.getMessage());
            ElritraZzSDK.getInstance().onResult(2, "init failed.");
        }

    }

    public void login() {
        // Ordinals in declaration order: StateDefault (0) and StateIniting (1) start init, while
        // StateInited (2), StateLogin (3) and StateLogined (4) pass, so a second login during or
        // after a login calls doLogin again.
        if (this.state.ordinal() < SDKState.StateInited.ordinal()) {
            this.loginAfterInit = true;
            this.initSDK();
        } else {
            if (!CHSYSTools.isNetworkAvailable(ElritraZzSDK.getInstance().getActivity())) {
                ElritraZzSDK.getInstance().onResult(0, "The network now is unavailable");
            } else {
                try {
                    // Set before doLogin so that the exception path and the failure and cancel
                    // callbacks can all return to StateInited.
                    this.state = SDKState.StateLogin;
                    com.synovia.sys.sdk.ElritraCenterSDK.doLogin(new LoginListener() {
                        public void onSuccess(UserBean userBean) {
                            super.onSuccess(userBean);
                            // StateLogined is what unlocks pay; result 4 with the user name is
                            // sent first, then the token goes to onLoginResult.
                            ElritraCenterSDK.this.state = SDKState.StateLogined;
                            String token = userBean.getToken();
                            LogUtils.getInstance().i("Login success...");
                            ElritraZzSDK.getInstance().onResult(4, userBean.getUserName());
                            ElritraZzSDK.getInstance().onLoginResult(token);
                        }

                        public void onFailure() {
                            super.onFailure();
                            // Failure and cancel both report 5 and drop back to StateInited, so
                            // login can be called again.
                            ElritraCenterSDK.this.state = SDKState.StateInited;
                            LogUtils.getInstance().i("Login onFailure...");
                            ElritraZzSDK.getInstance().onResult(5, "Login onFailure...");
                        }

                        public void onCancel() {
                            super.onCancel();
                            ElritraCenterSDK.this.state = SDKState.StateInited;
                            LogUtils.getInstance().i("Login onCancel...");
                            ElritraZzSDK.getInstance().onResult(5, "Login onCancel...");
                        }
                    }, true);
                } catch (Exception e) {
                    // A thrown exception is reported with the same code 5 as a failed login, with
                    // its message in front of the text.
                    this.state = SDKState.StateInited;
                    LogUtils.getInstance().i("Login Exception..." + e.getMessage());
                    ElritraZzSDK.getInstance().onResult(5, e.getMessage() + "Login onError...");
                }

            }
        }
    }

    /**
     * Exceptions are swallowed, and in that case onLogout is not called and the state is left
     * unchanged. A logout moves back to StateInited, so pay needs a new login.
     */
    public void logout() {
        try {
            com.synovia.sys.sdk.ElritraCenterSDK.loginout();
            this.state = SDKState.StateInited;
            ElritraZzSDK.getInstance().onLogout();
        } catch (Exception e) {
        }

    }

    public void pay(ElritraPayParamsBean payParamsBean) {
        // StateLogin (3) is below StateLogined (4), so paying while a login is still pending also
        // reports 2.
        if (this.state.ordinal() < SDKState.StateLogined.ordinal()) {
            ElritraZzSDK.getInstance().onResult(2, "The sdk is not inited.");
        } else if (!CHSYSTools.isNetworkAvailable(ElritraZzSDK.getInstance().getActivity())) {
            ElritraZzSDK.getInstance().onResult(0, "The network now is unavailable");
        } else {
            try {
                LogUtils.getInstance().e("CpOrderID=" + payParamsBean.getOrderID());
                LogUtils.getInstance().e("Extension=" + payParamsBean.getExtension());
                LogUtils.getInstance().e("Price=" + payParamsBean.getPrice());
                LogUtils.getInstance().e("ProductName=" + payParamsBean.getProductName());
                LogUtils.getInstance().e("ProductDesc=" + payParamsBean.getProductDesc());
                LogUtils.getInstance().e("ServerId=" + payParamsBean.getServerId());
                LogUtils.getInstance().e("ServerName=" + payParamsBean.getServerName());
                LogUtils.getInstance().e("RoleId=" + payParamsBean.getRoleId());
                LogUtils.getInstance().e("RoleName=" + payParamsBean.getRoleName());
                LogUtils.getInstance().e("getProductId=" + payParamsBean.getProductId());
                PayInfoBean payInfoBean = new PayInfoBean();
                payInfoBean.setCpOrderID(payParamsBean.getOrderID());
                // The price is sent as its String.valueOf text.
                payInfoBean.setMoney(String.valueOf(payParamsBean.getPrice()));
                payInfoBean.setProductName(payParamsBean.getProductName());
                payInfoBean.setProductDesc(payParamsBean.getProductDesc());
                payInfoBean.setServerID(payParamsBean.getServerId());
                payInfoBean.setServerName(payParamsBean.getServerName());
                payInfoBean.setRoleID(payParamsBean.getRoleId());
                payInfoBean.setRoleName(payParamsBean.getRoleName());
                // A null extension is sent as the four-character text "null", not as null.
                payInfoBean.setExtension(payParamsBean.getExtension() == null ? "null" : payParamsBean.getExtension());
                LogUtils.getInstance().e("=======支付测试====");
                // Success reports 10, and both failure and cancel-or-error report 11, so the
                // caller cannot tell those two apart by code.
                com.synovia.sys.sdk.ElritraCenterSDK.doPay(payInfoBean, new PayListener() {
                    public void onPaysSuccess(PayFKBean code) {
                        LogUtils.getInstance().i("========支付成功=========");
                        ElritraZzSDK.getInstance().onResult(10, "pay success");
                    }

                    public void onPaysFailure() {
                        LogUtils.getInstance().i("========pay onPayFailure=========");
                        ElritraZzSDK.getInstance().onResult(11, "pay onPayFailure");
                    }

                    public void onPaysCancelOrError() {
                        LogUtils.getInstance().i("========pay cancelled===== 取消支付====");
                        ElritraZzSDK.getInstance().onResult(11, "pay cancelled.");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // An exception while building or sending the order also reports 11, with the
                // exception message in front.
                ElritraZzSDK.getInstance().onResult(11, e.getMessage() + "--pay error");
            }

        }
    }

    /**
     * With a null data the first getter throws NullPointerException, which the catch below reports
     * as 26.
     */
    public void submitExtraData(UserExtraBean data) {
        try {
            LogUtils.getInstance().e("getGameName=" + data.getGameName());
            LogUtils.getInstance().e("getMroleCTime=" + data.getMroleCTime());
            LogUtils.getInstance().e("getRoleGameName=" + data.getRoleGameName());
            LogUtils.getInstance().e("getRoleID=" + data.getRoleID());
            LogUtils.getInstance().e("getRoleLevel=" + data.getRoleLevel());
            LogUtils.getInstance().e("getRoleName=" + data.getRoleName());
            LogUtils.getInstance().e("getRoleVIP=" + data.getRoleVIP());
            LogUtils.getInstance().e("getServerName=" + data.getServerName());
            LogUtils.getInstance().e("getDataType=" + data.getDataType());
            LogUtils.getInstance().e("getMoneyNum=" + data.getMoneyNum());
            LogUtils.getInstance().e("getOthers=" + data.getOthers());
            LogUtils.getInstance().e("getServerID=" + data.getServerID());
            String level = data.getRoleLevel();
            // A null or empty level is sent as 0. A non-numeric level throws
            // NumberFormatException, which reports 26 as a failed upload does.
            if (TextUtils.isEmpty(level)) {
                level = "0";
            }

            // Example: level "12", server ID 3 and name "Ann" give RoleInfo("Ann", 12, "3",
            // moneyNum).
            RoleInfo roleInfo = new RoleInfo(data.getRoleName(), Integer.parseInt(level), String.valueOf(data.getServerID()), data.getMoneyNum());
            // The upload result comes back asynchronously, as 25 on success or 26 on failure.
            com.synovia.sys.sdk.ElritraCenterSDK.uploadPlayInfo(roleInfo, new UploadPlayInfoListener() {
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    LogUtils.getInstance().i("----------->>> 提交扩展数据成功：" + s);
                    ElritraZzSDK.getInstance().onResult(25, "--user info submit onSuccess--");
                }

                public void onFailure(String s) {
                    super.onFailure(s);
                    LogUtils.getInstance().e("扩展参数提交失败" + s);
                    ElritraZzSDK.getInstance().onResult(26, "--user info submit onFailure--");
                }
            });
        } catch (Exception e) {
            LogUtils.getInstance().e("扩展参数提交失败" + e.getMessage());
            ElritraZzSDK.getInstance().onResult(26, "--user info submit onFailure--");
        }

    }

    public void switchLogin() {
        // With network it only forwards to onSwitchAccount; it does not call loginout or change
        // state here.
        if (!CHSYSTools.isNetworkAvailable(ElritraZzSDK.getInstance().getActivity())) {
            ElritraZzSDK.getInstance().onResult(0, "WARNING:The network now is unavailable");
        } else {
            try {
                ElritraZzSDK.getInstance().onSwitchAccount();
            } catch (Exception e) {
                LogUtils.getInstance().e("切换账号失败" + e.getMessage());
            }

        }
    }

    /**
     * Builds the exit dialog, wires its buttons and shows it. Exceptions while building it are only
     * printed.
     */
    public void exitSDK() {
        try {
            Log.e("chsys", "---exitSDK---");
            final GameExitDialog mGameExitDialog = new GameExitDialog(ElritraZzSDK.getInstance().getActivity());
            // Confirm tears down the floating view, logs out and destroys the SDK before telling
            // the game through onAffirmQuit, then finishes the activity; System.exit(0) ends the
            // process, so nothing after it runs.
            mGameExitDialog.setPositiveOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mGameExitDialog.dismiss();
                    com.synovia.sys.sdk.ElritraCenterSDK.hideFloatingView();
                    com.synovia.sys.sdk.ElritraCenterSDK.doLogout();
                    com.synovia.sys.sdk.ElritraCenterSDK.destroy();
                    ElritraZzSDK.getInstance().onAffirmQuit();
                    ElritraZzSDK.getInstance().getActivity().finish();
                    System.exit(0);
                }
            });
            // Cancel only closes the dialog and reports onCancelQuit, leaving the SDK state as it
            // was.
            mGameExitDialog.setNegativeOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mGameExitDialog.dismiss();
                    ElritraZzSDK.getInstance().onCancelQuit();
                }
            });
            mGameExitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds the one instance returned by getInstance.
     */
    public static class ChSysTwoSDKInstance {
        private static final ElritraCenterSDK INSTANCE = new ElritraCenterSDK();
    }

    /**
     * login and pay compare ordinals, so reordering these constants or inserting one changes which
     * states pass those checks.
     */
    enum SDKState {
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined
    }
}
