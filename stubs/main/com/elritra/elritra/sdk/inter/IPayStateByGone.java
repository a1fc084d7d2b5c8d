/*
 * Stand-in for the channel aggregator SDK (com.elritra.elritra.sdk), a sign-in and billing SDK
 * that no package registry serves. Hears the outcome of a payment.
 */
package com.elritra.elritra.sdk.inter;

import com.elritra.elritra.sdk.bean.ElritraPayParamsBean;

public interface IPayStateByGone {

    void getPayResultBySuc(ElritraPayParamsBean bean);

    void getPayResultByFailed(Object o);

    void getPayResultByErrCatch(Exception e);
}
