/*
 * Turns a PurchaseRequest into a sequence of purchase actions for the request's platform and runs
 * it. Each purchase, store-data, check and query entry point first asks the PURCHASE checker
 * whether the platform is available and, if not, reports a failure through the request's callback.
 * Otherwise it looks up the platform's PurchaseHandler in handlers and its config in
 * PlatformInfo.configs, builds a fixed list of Action objects and wraps it in an ActionChain with
 * the handler and the request. It adds the request's pre- and post-actions where that flow allows
 * them, then calls proceed with the config. The dispatcher keeps no per-request state, since
 * everything travels with the request.
 */
package com.lanrato.riversdk.core.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.component.core.ComponentDispatcher;
import com.lanrato.riversdk.component.core.model.ComponentType;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.action.Action;
import com.lanrato.riversdk.core.purchase.action.ActionChain;
import com.lanrato.riversdk.core.purchase.action.CheckSpecificPurchaseAction;
import com.lanrato.riversdk.core.purchase.action.ConsumeAction;
import com.lanrato.riversdk.core.purchase.action.DeliverAction;
import com.lanrato.riversdk.core.purchase.action.GetOrderIdAction;
import com.lanrato.riversdk.core.purchase.action.InAppPurchaseAction;
import com.lanrato.riversdk.core.purchase.action.InitAction;
import com.lanrato.riversdk.core.purchase.action.QueryInventoryAction;
import com.lanrato.riversdk.core.purchase.action.QueryProductPurchasesAction;
import com.lanrato.riversdk.core.purchase.action.QueryPurchaseHistoryAction;
import com.lanrato.riversdk.core.purchase.action.QuerySkuDetailsAction;
import com.lanrato.riversdk.core.purchase.action.SubscriptionInitAction;
import com.lanrato.riversdk.core.purchase.action.SubscriptionPurchaseAction;
import com.lanrato.riversdk.core.purchase.action.SubscriptionQueryAction;
import com.lanrato.riversdk.core.purchase.model.PurchaseStatus;
import com.lanrato.riversdk.core.purchase.model.PurchaseType;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.data.annotation.RiverLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton; handlers and getChecker come from ComponentDispatcher.
 */
public class PurchaseDispatcher extends ComponentDispatcher {

    /**
     * Used only for the debug log in startPurchaseChain.
     */
    private static final String TAG = "RiverPurchaseHandler";
    /**
     * volatile so that a thread reading instance outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile PurchaseDispatcher instance = null;

    private PurchaseDispatcher() {
    }

    /**
     * Double-checked locking: the first check avoids taking the lock once the instance exists, and
     * the second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static PurchaseDispatcher getInstance() {
        if (null == instance) {
            synchronized (PurchaseDispatcher.class) {
                if (null == instance) {
                    instance = new PurchaseDispatcher();
                }
            }
        }
        return instance;
    }


    /**
     * Starts an in-app or subscription purchase. purchaseRequest and its callback must be
     * non-null, because both are dereferenced before any check. An unavailable platform, or an
     * activity that ActivityUtils.isValid rejects, ends in onFailure(0, msg) and no chain is
     * started.
     */
    public void purchase(final Activity activity, PurchaseRequest purchaseRequest) {
        if (!getChecker(ComponentType.PURCHASE).checked(purchaseRequest.getPlatform()) || !ActivityUtils.isValid(activity)) {
            String msg = "params is empty or the " + purchaseRequest.getPlatform() + " jar is not found!";
            purchaseRequest.getCallback().onFailure(0, msg);
            return;
        }

        // Both lookups are keyed by the request's platform, and the cast expects handlers to hold
        // a PurchaseHandler under that key.
        PlatformInfo.PlatformConfig config = PlatformInfo.configs.get(purchaseRequest.getPlatform());
        PurchaseHandler purchaseHandler = (PurchaseHandler) handlers.get(purchaseRequest.getPlatform());
        // 1 为内购，2 为订阅
        if (purchaseRequest.getPurchaseInfo().getPurchaseType() == PurchaseType.ITEM_TYPE_APP) {
            // A purchase type other than the two checked here matches neither branch, so no chain
            // starts and the callback is not called.
            startPurchaseChain(activity, config, purchaseHandler, purchaseRequest);
        } else if (purchaseRequest.getPurchaseInfo().getPurchaseType() == PurchaseType.ITEM_TYPE_SUBS) {
            startSubscriptionChain(activity, config, purchaseHandler, purchaseRequest);
        }
    }

    /**
     * 内购流程：初始化、查询、获取订单号、购买、消耗、发货
     */
    @RiverLogger
    private void startPurchaseChain(Activity activity, PlatformInfo.PlatformConfig config,
                            PurchaseHandler purchaseHandler, PurchaseRequest purchaseRequest) {
        // Logs all four inputs at debug level before the chain is built.
        LogHelper.d(TAG, "purchaseWithActionChain" +
                " activity=" + activity + " config=" + config +
                " purchaseHandler=" + purchaseHandler + " purchaseAction=" + purchaseRequest);
        // Actions are handed to ActionChain in this list order. The string given to each action is
        // a label that can differ from its class, for example QueryPurchaseHistoryAction is
        // labelled QueryPurchasesAction.
        List<Action> proceedActions = new ArrayList<>();
        proceedActions.add(new InitAction("InitAction"));
        proceedActions.add(new QueryPurchaseHistoryAction("QueryPurchasesAction"));
        proceedActions.add(new QueryInventoryAction("QueryAction"));
        proceedActions.add(new GetOrderIdAction("GetOrderIdAction"));
        proceedActions.add(new InAppPurchaseAction("InAppPurchaseAction"));
        proceedActions.add(new ConsumeAction("ConsumeAction"));
        proceedActions.add(new DeliverAction("DeliverAction"));

        // The caller's pre-actions go to prependActions and post-actions to appendActions. Only
        // after both are attached does proceed start the chain with config.
        ActionChain actionChain = new ActionChain(activity, proceedActions, 0, purchaseHandler, purchaseRequest);
        actionChain.prependActions(purchaseRequest.getPreActions());
        actionChain.appendActions(purchaseRequest.getPostActions());
        actionChain.proceed(config);
    }

    private void startSubscriptionChain(Activity activity, PlatformInfo.PlatformConfig config,
                            PurchaseHandler purchaseHandler, PurchaseRequest purchaseRequest) {
        // Unlike the in-app flow, SubscriptionInitAction and SubscriptionQueryAction run after
        // InitAction instead of the history and inventory queries. SubscriptionPurchaseAction
        // replaces InAppPurchaseAction, and no ConsumeAction precedes DeliverAction.
        List<Action> proceedActions = new ArrayList<>();
        proceedActions.add(new InitAction("InitAction"));
        proceedActions.add(new SubscriptionInitAction("SubsInitAction"));
        proceedActions.add(new SubscriptionQueryAction("SubsQueryAction"));
        proceedActions.add(new GetOrderIdAction("GetOrderIdAction"));
        proceedActions.add(new SubscriptionPurchaseAction("SubsPurchaseAction"));
        proceedActions.add(new DeliverAction("DeliverAction"));

        // Pre- and post-actions are attached the same way as in startPurchaseChain, before
        // proceed.
        ActionChain actionChain = new ActionChain(activity, proceedActions, 0, purchaseHandler, purchaseRequest);
        actionChain.prependActions(purchaseRequest.getPreActions());
        actionChain.appendActions(purchaseRequest.getPostActions());
        actionChain.proceed(config);
    }

    /**
     * 处理已有的商店购买数据：初始化、查询、消耗、发货
     */
    public void purchaseStoreData(final Activity activity, StorePurchaseData productData, PurchaseRequest purchaseRequest) {
        if (!getChecker(ComponentType.PURCHASE).checked(purchaseRequest.getPlatform()) || !ActivityUtils.isValid(activity)) {
            String msg = "params is empty or the " + purchaseRequest.getPlatform() + " jar is not found!";
            purchaseRequest.getCallback().onFailure(0, msg);
            return;
        }

        PlatformInfo.PlatformConfig config = PlatformInfo.configs.get(purchaseRequest.getPlatform());
        PurchaseHandler purchaseHandler = (PurchaseHandler) handlers.get(purchaseRequest.getPlatform());
        startStoreChain(activity, config, productData, purchaseHandler, purchaseRequest);
    }

    private void startStoreChain(Activity activity, PlatformInfo.PlatformConfig config, StorePurchaseData productData, PurchaseHandler purchaseHandler, PurchaseRequest purchaseRequest) {
        List<Action> proceedActions = new ArrayList<>();
        proceedActions.add(new InitAction("InitAction"));
        // productData goes only to QueryProductPurchasesAction. No order id is fetched and no
        // store purchase is launched in this chain.
        proceedActions.add(new QueryProductPurchasesAction("QueryPurchases2Action", productData));
        proceedActions.add(new ConsumeAction("ConsumeAction"));
        proceedActions.add(new DeliverAction("DeliverAction"));

        ActionChain actionChain = new ActionChain(activity, proceedActions, 0, purchaseHandler, purchaseRequest);
        actionChain.prependActions(purchaseRequest.getPreActions());
        actionChain.appendActions(purchaseRequest.getPostActions());
        actionChain.proceed(config);
    }

    /**
     * Takes only a Context, so unlike purchase there is no activity check. The platform check
     * alone decides between onFailure(0, msg) and running the check chain.
     */
    public void checkSpecificPurchase(Context context, PurchaseRequest purchaseRequest) {
        if (!getChecker(ComponentType.PURCHASE).checked(purchaseRequest.getPlatform())) {
            String msg = "params is empty or the " + purchaseRequest.getPlatform() + " jar is not found!";
            purchaseRequest.getCallback().onFailure(0, msg);
            return;
        }

        PlatformInfo.PlatformConfig config = PlatformInfo.configs.get(purchaseRequest.getPlatform());
        PurchaseHandler purchaseHandler = (PurchaseHandler) handlers.get(purchaseRequest.getPlatform());
        // Passing the application context means the chain does not keep the caller's own context
        // object, such as an Activity.
        startCheckChain(context.getApplicationContext(), config, purchaseHandler, purchaseRequest);
    }

    private void startCheckChain(Context context, PlatformInfo.PlatformConfig config, PurchaseHandler purchaseHandler, PurchaseRequest purchaseRequest) {
        List<Action> proceedActions = new ArrayList<>();
        proceedActions.add(new InitAction("InitAction"));
        proceedActions.add(new CheckSpecificPurchaseAction("CheckSpectificPurchaseAction"));

        // This chain never calls prependActions or appendActions, so pre- or post-actions set on
        // the request are not run here.
        ActionChain actionChain = new ActionChain(context, proceedActions, 0, purchaseHandler, purchaseRequest);
        actionChain.proceed(config);
    }

    /**
     * Fetches product details for productIDList with the given skuType through a two-action chain.
     * It has no activity check and, like checkSpecificPurchase, does not add the request's pre- or
     * post-actions.
     */
    public void queryProducts(Context context, int skuType, List<String> productIDList, PurchaseRequest purchaseRequest) {
        if (getChecker(ComponentType.PURCHASE).checked(purchaseRequest.getPlatform())) {
            PurchaseHandler purchaseHandler = (PurchaseHandler) handlers.get(purchaseRequest.getPlatform());
            PlatformInfo.PlatformConfig config = PlatformInfo.configs.get(purchaseRequest.getPlatform());

            List<Action> proceedActions = new ArrayList<>();
            proceedActions.add(new InitAction("InitAction"));
            proceedActions.add(new QuerySkuDetailsAction("QueryProductListAction",
                    skuType, productIDList));
            ActionChain actionChain = new ActionChain(context, proceedActions, 0, purchaseHandler, purchaseRequest);
            actionChain.proceed(config);
        } else {
            String msg = "params is empty or the " + purchaseRequest.getPlatform() + " jar is not found!";
            // The failure code depends on skuType: ITEM_TYPE_APP yields
            // PurchaseStatus.QUERY_SUCCESS, and any other value yields
            // PurchaseStatus.QUERY_FAILED.
            int errorCode = skuType == PurchaseType.ITEM_TYPE_APP ? PurchaseStatus.QUERY_SUCCESS : PurchaseStatus.QUERY_FAILED;
            purchaseRequest.getCallback().onFailure(errorCode, msg);
        }
    }

    /**
     * Forwards a store activity result to the platform handler. A null request or an unavailable
     * platform returns silently without any callback, unlike the purchase entry points.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, PurchaseRequest purchaseRequest) {
        if (purchaseRequest == null || !getChecker(ComponentType.PURCHASE).checked(purchaseRequest.getPlatform())) {
            return;
        }
        PurchaseHandler purchaseHandler = (PurchaseHandler) handlers.get(purchaseRequest.getPlatform());
        purchaseHandler.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void release(Context context, PurchaseRequest purchaseRequest) {
        if (purchaseRequest == null || !getChecker(ComponentType.PURCHASE).checked(purchaseRequest.getPlatform())) {
            return;
        }
        // The handler comes from the shared per-platform map, so it is the same object that other
        // requests for this platform use.
        PurchaseHandler purchaseHandler = (PurchaseHandler) handlers.get(purchaseRequest.getPlatform());
        purchaseHandler.release(context);
    }
}
