/*
 * Stand-in for the MM billing SDK's listener type: the callbacks that IAPListener overrides.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
    void onAfterApply();

    void onAfterDownload();

    void onBeforeApply();

    void onBeforeDownload();

    void onBillingFinish(int resultCode, HashMap arg1);

    void onInitFinish(int status);

    void onQueryFinish(int resultCode, HashMap arg1);

    void onUnsubscribeFinish(int status);
}
