/*
 * Receives mm.purchasesdk purchase callbacks and turns billing and query results into calls on the
 * hosting AppActivity. onInitFinish passes a status text to the IAPHandler in an INIT_FINISH
 * message. onBillingFinish and onQueryFinish build a summary from the result map and print it to
 * standard output. On success codes they also match the Paycode entry against fixed codes and call
 * mmIapPaySuccess with three integers for each code. The download and apply hooks do nothing.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {

    /**
     * Typed as AppActivity rather than Context because the paycode branches call mmIapPaySuccess
     * on it.
     */
    private AppActivity context;
    private IAPHandler iapHandler;
    private final String TAG = "IAPListener";

    public IAPListener(Context context, IAPHandler iapHandler) {
        // The cast throws ClassCastException here if any Context other than an AppActivity is
        // passed, so the listener must be built from that activity.
        this.context = (AppActivity) context;
        this.iapHandler = iapHandler;
    }

    /**
     * The four download and apply lifecycle hooks are left empty, so those SDK stages cause no
     * action in the app.
     */
    @Override
    public void onAfterApply() {

    }

    @Override
    public void onAfterDownload() {

    }

    @Override
    public void onBeforeApply() {

    }

    @Override
    public void onBeforeDownload() {

    }

    /**
     * Codes 102, 104 and 1001 are treated as success. Every other code only yields a reason text
     * from Purchase.getReason and makes no activity call.
     */
    @Override
    public void onBillingFinish(int resultCode, HashMap arg1) {
        String result;
        Log.d(TAG, "billing finish, status code = " + resultCode);
        // Starts as the success text ("order result: order succeeded"); the default branch
        // replaces it and the success branch appends to it.
        result = "订购结果：订购成功";
        Message message = iapHandler.obtainMessage(10001);

        switch (resultCode) {
            case 102:
            case 104:
            case 1001:
                // Each map field is appended only when present and not blank. For example, LeftDay
                // "3" and OrderId "A1" give the success text followed by ",剩余时间 ： 3,OrderID ： A1".
                if (arg1!=null) {
                    String leftday = (String) arg1.get("LeftDay");
                    if (leftday != null && leftday.trim().length() != 0) {
                        result = result + ",剩余时间 ： " + leftday;
                    }
                    String orderID = (String) arg1.get("OrderId");
                    if (orderID != null && orderID.trim().length() != 0) {
                        result = result + ",OrderID ： " + orderID;
                    }
                    String paycode = (String) arg1.get("Paycode");
                    if (paycode != null && paycode.trim().length() != 0) {
                        result = result + ",Paycode:" + paycode;
                    }
                    String tradeID = (String) arg1.get("TradeID");
                    if (tradeID != null && tradeID.trim().length() != 0) {
                        result = result + ",tradeID:" + tradeID;
                    }
                    String ordertype = (String) arg1.get("OrderType");
                    if (ordertype != null && ordertype.trim().length() != 0) {
                        result = result + ",ORDERTYPE:" + ordertype;
                    }
                    // Independent ifs rather than else-if, but the codes are distinct, so at most
                    // one matches. A paycode with no match leaves the activity untouched. In this
                    // table the second argument is always 150 times the first (20 gives 3000), and
                    // the third equals the paycode's last two digits.
                    if(paycode.equals("30000866142201")){
                        context.mmIapPaySuccess(4, 600, 1);
                    }
                    if(paycode.equals("30000866142202")){
                        context.mmIapPaySuccess(10, 1500, 2);
                    }
                    if(paycode.equals("30000866142203")){
                        context.mmIapPaySuccess(20, 3000, 3);
                    }
                    if(paycode.equals("30000866142204")){
                        context.mmIapPaySuccess(30, 4500, 4);
                    }
                    if(paycode.equals("30000866142205")){
                        context.mmIapPaySuccess(2, 300, 5);
                    }
                    if(paycode.equals("30000866142206")){
                        context.mmIapPaySuccess(4, 600, 6);
                    }
                    if(paycode.equals("30000866142207")){
                        context.mmIapPaySuccess(6, 900, 7);
                    }
                    if(paycode.equals("30000866142208")){
                        context.mmIapPaySuccess(8, 1200, 8);
                    }
                    if(paycode.equals("30000866142209")){
                        context.mmIapPaySuccess(10, 1500, 9);
                    }
                    if(paycode.equals("30000866142210")){
                        context.mmIapPaySuccess(10, 1500, 10);
                    }
                    if(paycode.equals("30000866142211")){
                        context.mmIapPaySuccess(5, 750,11);
                    }
                    if(paycode.equals("30000866142212")){
                        context.mmIapPaySuccess(30, 4500, 12);
                    }
                    if(paycode.equals("30000866142213")){
                        context.mmIapPaySuccess(30, 4500, 13);
                    }
                    if(paycode.equals("30000866142214")){
                        context.mmIapPaySuccess(30, 4500, 14);
                    }
                    if(paycode.equals("30000866142215")){
                        context.mmIapPaySuccess(21, 3150, 15);
                    }
                }
                break;
            default:
                // Any unlisted status, including failures, ends here with only a printed reason.
                result = "订购结果：" + Purchase.getReason(resultCode);
        }

        // The summary goes only to standard output, not to the handler or the activity.
        System.out.println(result);
    }

    @Override
    public void onInitFinish(int status) {
        Log.d(TAG, "Init finish, status code = " + status);
        // Unlike the billing and query results, the init result is delivered as message.obj to the
        // handler's INIT_FINISH case, which runs on the handler's thread.
        Message message = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
        String result = "初始化结果：" + Purchase.getReason(status);
        message.obj = result;
        message.sendToTarget();
    }

  @Override
  public void onQueryFinish(int resultCode, HashMap arg1) {
    Log.d(TAG, "license finish, status code = " + resultCode);
    Message message = iapHandler.obtainMessage(10002);
    String result = "查询成功,该商品已购买";
    
    // Only 101 counts as a successful query. Any other code just prints its reason text.
    if (101 != resultCode) {
      result = "查询结果：" + Purchase.getReason(resultCode);
    } else {
      String leftday = (String) arg1.get("LeftDay");
      if (leftday != null && leftday.trim().length() != 0) {
        result = result + ",剩余时间 ： " + leftday;
      }
      String orderID = (String) arg1.get("OrderId");
      if (orderID != null && orderID.trim().length() != 0) {
        result = result + ",OrderID ： " + orderID;
      }
      String paycode = (String) arg1.get("Paycode");
      if (paycode != null && paycode.trim().length() != 0) {
        result = result + ",Paycode:" + paycode;
      }
      // The query table covers only codes ending 05 to 15, so a query for codes ending 01 to 04
      // prints a summary but calls no activity method. Matching codes call mmIapPaySuccess with
      // the same arguments as in onBillingFinish.
      if(paycode.equals("30000866142205")){
          context.mmIapPaySuccess(2, 300, 5);
      }
      if(paycode.equals("30000866142206")){
          context.mmIapPaySuccess(4, 600, 6);
      }
      if(paycode.equals("30000866142207")){
          context.mmIapPaySuccess(6, 900, 7);
      }
      if(paycode.equals("30000866142208")){
          context.mmIapPaySuccess(8, 1200, 8);
      }
      if(paycode.equals("30000866142209")){
          context.mmIapPaySuccess(10, 1500, 9);
      }
      if(paycode.equals("30000866142210")){
          context.mmIapPaySuccess(10, 1500, 10);
      }
      if(paycode.equals("30000866142211")){
          context.mmIapPaySuccess(5, 750,11);
      }
      if(paycode.equals("30000866142212")){
          context.mmIapPaySuccess(30, 4500, 12);
      }
      if(paycode.equals("30000866142213")){
          context.mmIapPaySuccess(30, 4500, 13);
      }
      if(paycode.equals("30000866142214")){
          context.mmIapPaySuccess(30, 4500, 14);
      }
      if(paycode.equals("30000866142215")){
          context.mmIapPaySuccess(21, 3150, 15);
      }
    }
    System.out.println(result);
  }
    @Override
    public void onUnsubscribeFinish(int status) {
        // An unsubscribe result is only printed and changes no app state.
        String result = "退订结果：" + Purchase.getReason(status);
        System.out.println(result);
    }
}
