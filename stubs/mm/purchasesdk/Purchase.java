/*
 * Stand-in for China Mobile's MM billing SDK. Billing is not rebuilt: init always answers ok, and an
 * order answers unpaid, unless a test's own call to answerPaid(true) makes it answer paid.
 */
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class Purchase {
    public static final int INIT_OK = 100;
    public static final int QUERY_OK = 101;
    public static final int ORDER_OK = 102;
    public static final int AUTH_OK = 104;
    public static final int UNPAID = 401;
    public static final int WEAK_ORDER_OK = 1001;

    private static final String TAG = "Purchase";
    private static final Purchase instance = new Purchase();
    private boolean paid = false;
    private int orders = 0;

    public static Purchase getInstance() {
        return instance;
    }

    /** For tests only: whether orders answer paid. */
    public void answerPaid(boolean paid) {
        this.paid = paid;
    }

    public void setAppInfo(String appId, String appKey) {
        // appKey is ignored here, unlike the real SDK, which uses it with the app id.
        Log.d(TAG, "app info: " + appId);
    }

    public void init(Context context, OnPurchaseListener listener) {
        listener.onInitFinish(INIT_OK);
    }

    public void order(Context context, String paycode, OnPurchaseListener listener) {
        Log.d(TAG, "order: " + paycode);
        if (!paid) {
            listener.onBillingFinish(UNPAID, null);
            return;
        }
        orders++;
        HashMap<String, String> answer = new HashMap<String, String>();
        answer.put("Paycode", paycode);
        answer.put("OrderId", "stand-in-order-" + orders);
        answer.put("TradeID", "stand-in-trade-" + orders);
        listener.onBillingFinish(ORDER_OK, answer);
    }

    public static String getReason(int code) {
        switch (code) {
            case INIT_OK:
                return "初始化成功";
            case QUERY_OK:
                return "查询成功";
            case ORDER_OK:
                return "订购成功";
            case AUTH_OK:
                return "已订购";
            case UNPAID:
                return "未付费";
            case WEAK_ORDER_OK:
                return "订购成功，待确认";
            default:
                return "未知结果 " + code;
        }
    }
}
