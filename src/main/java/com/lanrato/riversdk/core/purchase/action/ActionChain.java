/*
 * Runs an ordered list of Action steps for one purchase request, one asynchronous hop at a time.
 * Each proceed call picks the action at an index and runs it with a new ActionChain whose start
 * index is one further on. So an action that calls proceed on the chain it was given moves the
 * flow to the following step. All chains of a run share the same actions list, handler and
 * session, but each builds its own wrapped callback. Once the index passes the end, the type of
 * the value handed in decides the final callback: a Bundle succeeds, a List is reported as an
 * error, and anything else fails with code 0.
 */
package com.lanrato.riversdk.core.purchase.action;

import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.JsonUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.purchase.PurchaseHandler;
import com.lanrato.riversdk.core.purchase.PurchaseRequest;
import com.lanrato.riversdk.core.purchase.PurchaseService;
import com.lanrato.riversdk.core.purchase.callback.BasePurchaseCallback;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.lanrato.riversdk.core.purchase.callback.TrackingCallback;
import com.lanrato.riversdk.core.purchase.model.IntentExtras;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.observer.PurchaseObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付流程执行
 */

public class ActionChain implements Action.ChainProceeder {
    public static final String TAG = "ActionChain";

    /**
     * Caller's context
     */
    public WeakReference<Context> contextRef;
    /**
     * 插入到链首的Action
     */
    public List<Action> beforeActions = new ArrayList<Action>();
    /**
     * 所有的Action对象
     */
    public List<Action> actions;
    /**
     * 追加到链尾的Action
     */
    public List<Action> afterActions = new ArrayList<Action>();
    /**
     * 流程处理模块
     */
    public PurchaseHandler handler;
    /**
     * 当前action开始的index,根据proceed(int)来重置
     */
    public final int startIndex;
    /**
     * Callback wrapping the one passed by client.
     */
    public PurchaseCallback callback;
    /**
     * 流程控制状态回调
     */
    public PurchaseObserver statusListener;
    /**
     * 产品信息
     */
    public PurchaseInfo purchaseInfo;
    /**
     * 对外request模型主要封装了purchaseInfo
     */
    public PurchaseRequest session;

    /**
     * sdk 支付接口
     */
    public PurchaseService flow;

    /**
     * Reads the service, purchase info and listener out of session, so session must not be null.
     * The context is held only weakly, so contextRef.get() returns null once it has been
     * collected.
     */
    public ActionChain(Context context, List<Action> actions, int startIndex, PurchaseHandler handler,
                       PurchaseRequest session) {
        this.contextRef = new WeakReference<>(context);
        this.actions = actions;
        this.startIndex = startIndex;
        this.handler = handler;
        this.session = session;
        this.purchaseInfo = session.getPurchaseInfo();
        this.flow = session.getService();
        this.callback = createCallback(session);
        this.statusListener = session.getListener();
    }

    /**
     * The extras flag useOldStatusCode selects TrackingCallback, otherwise BasePurchaseCallback.
     * Both wrap the client's callback from the session and receive this chain.
     */
    private PurchaseCallback createCallback(PurchaseRequest session) {
        Bundle bundle = session.getExtras();
        if (isUseOldStatusCode(bundle)) {
            // 兼容老的接入方式
            return  new TrackingCallback(this, session.getCallback());
        } else {
            return  new BasePurchaseCallback(this, session.getCallback());

        }
    }

    /**
     * 判断用户触发是否使用老的statusCode
     * @param bundle
     * @return
     */
    private boolean isUseOldStatusCode(Bundle bundle) {
        // A missing extras bundle counts as false, the same as an absent key.
        boolean result = false;
        if (bundle != null) {
            result = bundle.getBoolean("useOldStatusCode", false);
        }
        return result;
    }

    @Override
    public void proceed(Object o) {
        // Uses this chain's startIndex, which is the step after the one that received this chain.
        proceed(o, startIndex);
    }

    @Override
    public void proceed(Object o, int proceedIndex) {
        // A negative index throws rather than quietly finishing the flow.
        if (proceedIndex < 0) {
            /**
             * 防止知错
             */
            throw new RuntimeException("proceed error index = " + proceedIndex);
        }
        // Past the last action the flow is over. With no callback, the result is dropped.
        if (proceedIndex >= actions.size()) {
            if (callback != null) {
                if (o instanceof Bundle) {
                    callback.onSuccess(o);
                } else if (o instanceof List) {
                    // A List reaching the end, such as the purchases DeliverAction or
                    // ConsumeAction pass on, goes back through onError under
                    // PURCHASE_DATA_LIST_KEY.
                    Map<String, Object> errorMap = new HashMap<String, Object>();
                    errorMap.put(IntentExtras.PURCHASE_DATA_LIST_KEY, o);
                    // contextRef.get() is null once the caller's context is collected; the error is
                    // still reported.
                    Action.onNetworkError(contextRef.get(), errorMap, callback);
                } else {
                    // Any other value, including null, fails with code 0.
                    Action.failWithCode(0, callback);
                }
            }
        } else {
            // Example with three actions: proceed(x, 0) runs action 0 with a chain starting at 1.
            // When action 0 calls proceed(y), action 1 runs with a chain at 2. After action 2
            // calls proceed, index 3 ends the flow.
            Action currentAction = actions.get(proceedIndex);
            LogHelper.d(TAG, "proceed index = " + proceedIndex + " currentAction is " + currentAction.actionName);

            // check if current proceed has cancelled
            if (isUserCancelled() && currentAction.isEnabled()) {
                LogHelper.d(TAG, "user cancel! currentAction is " + currentAction.actionName);
                if (callback != null) {
                    callback.onFailure(-1, ResourceUtils.getString(contextRef.get(), "r1_user_cancel"));
                }
                return;
            }
            // The new chain reuses the same actions list, so insertions made through any chain
            // affect every later step.
            currentAction.run(new ActionChain(contextRef.get(), actions, proceedIndex + 1, handler, session), o);
        }
    }

    /**
     * A pending session counts as cancelled. A null session never does.
     */
    public boolean isUserCancelled() {
        if (session != null && session.isPending()) {
            return true;
        }
        return false;
    }

    /**
     * Inserts into the shared list, and index may equal the size to append. A null action or an
     * index outside 0..size returns false and changes nothing.
     */
    public boolean insertAction(int index, final Action action) {
        if (action == null) {
            return false;
        }
        if (index < 0 || index > actions.size()) {
            return false;
        }
        actions.add(index, action);
        return true;
    }

    /**
     * Linear search for the first action with that name, so with duplicate names the lowest index
     * wins. Returns -1 for a name JsonUtils.isEmpty rejects, or when nothing matches.
     */
    public int indexOfAction(String actionName) {
        int index = -1;
        if (JsonUtils.isEmpty(actionName)){
            return index;
        }
        for(int i = 0; i< actions.size(); i++){
            String action = actions.get(i).actionName;
            if (actionName.equals(action)){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Puts the given actions at the front of the shared list and replaces the beforeActions field;
     * actions added by earlier calls stay in the list. Chains already built keep their startIndex,
     * so after a prepend that index points at a different action. A null or empty array changes
     * nothing.
     */
    public void prependActions(Action... actions) {
        if (actions != null && actions.length > 0) {
            this.beforeActions = Arrays.asList(actions);
            this.actions.addAll(0, this.beforeActions);
        }
    }

    /**
     * Adds the given actions to the end of the shared list and replaces the afterActions field;
     * actions added by earlier calls stay in the list. A null or empty array changes nothing.
     */
    public void appendActions(Action... actions) {
        if (actions != null && actions.length > 0) {
            this.afterActions = Arrays.asList(actions);
            this.actions.addAll(this.afterActions);
        }
    }

    /**
     * Changes only this chain's listener. Chains created later by proceed take the listener from
     * the session again.
     */
    public void setStatusListener(PurchaseObserver statusListener) {
        this.statusListener = statusListener;
    }

}
