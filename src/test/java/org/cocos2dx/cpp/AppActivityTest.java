/*
 * Robolectric tests for AppActivity's payment and service calls. The activity pays through MM
 * (curPaySdk 0) for some SIMs and through Alipay (1) otherwise. Each test launches it with a
 * chosen subscriber id, calls its JNI-facing methods, and idles the main looper so posted work
 * runs. It then checks toasts, captured System.out, per-tag logs written by the SDK classes, and
 * the grants ShadowAppActivity recorded. setUp resets that shared static state, including both
 * SDKs' paid answers, so no test leaks into the next. tearDown puts System.out back.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.WindowManager;

import com.alipay.sdk.app.PayTask;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The shadow takes the place of nativePaySuccess, so grants are recorded here instead of reaching
 * native code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppActivity.class)
public class AppActivityTest {

    /**
     * MM order, query and unsubscribe results are printed rather than toasted, so they are read
     * from this buffer.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream systemOut = System.out;

    @Before
    public void setUp() throws Exception {
        ShadowAppActivity.paid.clear();
        Purchase.getInstance().answerPaid(false);
        PayTask.answerPaid(false);
        // Autoflush is on, so printed() sees every println at once.
        System.setOut(new PrintStream(out, true, "UTF-8"));
    }

    @After
    public void tearDown() {
        System.setOut(systemOut);
    }

    /**
     * The subscriber id is set before setup(), so the activity already sees it when it starts.
     * null means no SIM.
     */
    private static ActivityController<AppActivity> launch(String imsi) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static void idle() {
        // Runs everything queued on the main looper so far, such as Handler messages posted by the
        // code under test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the Alipay worker's answer has been shown. */
    private static String awaitToast() throws InterruptedException {
        // The Alipay answer is posted from another thread, so this polls up to 500 times at 10 ms
        // each, about 5 s. Each pass idles the looper so the posted toast can run.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        // This is null if no toast came in time, which makes the caller's assertEquals fail.
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        // ShadowLog keeps android.util.Log calls. The SDK classes log each call they get under
        // their own tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private String printed() throws Exception {
        return out.toString("UTF-8");
    }

    @Test
    public void startKeepsScreenOnAsksForUpdateAndPaysByAlipayWithNoSim() {
        AppActivity activity = launch(null).get();

        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The agent's own default is Wi-Fi only, so "false" shows the activity turned that off
        // before asking for the check.
        assertEquals(Arrays.asList("update check for com.midedor.ghunter, only wifi: false"), logs("UmengUpdateAgent"));
        assertEquals(1, activity.curPaySdk);
    }

    @Test
    public void chinaMobileSimPaysByMmAndAnyOtherByAlipay() {
        // IMSIs starting 46000, 46002 and 46007 choose MM (0). 46001 and the foreign 310260 choose
        // Alipay (1).
        for (String imsi : new String[] {"460001234567890", "460021234567890", "460071234567890"}) {
            assertEquals(imsi, 0, launch(imsi).get().curPaySdk);
        }
        for (String imsi : new String[] {"460011234567890", "310260000000000"}) {
            assertEquals(imsi, 1, launch(imsi).get().curPaySdk);
        }
    }

    @Test
    public void mmInitShowsItsResult() {
        AppActivity activity = launch("460001234567890").get();
        activity.initJniMMSdk("300008661422", "APPKEY");
        // The init result only reaches the toast once idle() runs the posted message.
        idle();

        assertEquals("初始化结果：" + Purchase.getReason(Purchase.INIT_OK), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayInitSetsTheMerchant() {
        AppActivity activity = launch(null).get();
        activity.initJniAlipay("2088000000000000", "seller@example.com", "private", "public");
        idle();

        assertEquals("2088000000000000", activity.PARTNER);
        assertEquals("seller@example.com", activity.SELLER);
        assertEquals("private", activity.RSA_PRIVATE);
        assertEquals("public", activity.RSA_PUBLIC);
    }

    @Test
    public void mmOrderUnpaidReachesNothing() throws Exception {
        AppActivity activity = launch("460001234567890").get();
        activity.initJniMMSdk("300008661422", "APPKEY");
        idle();
        activity.ImJniPayCoins5600("30000866142202");
        idle();

        // An unpaid order is only printed; nothing is granted.
        assertTrue(printed().contains("订购结果：" + Purchase.getReason(Purchase.UNPAID)));
        assertTrue(ShadowAppActivity.paid.isEmpty());
    }

    @Test
    public void mmOrderPaidGivesThePaycodesItem() throws Exception {
        AppActivity activity = launch("460001234567890").get();
        activity.initJniMMSdk("300008661422", "APPKEY");
        idle();
        // Set after init, so only the order itself answers paid.
        Purchase.getInstance().answerPaid(true);
        activity.ImJniPayCoins5600("30000866142202");
        idle();

        // The grant follows the Paycode in the MM answer, which echoes the ordered one. Paycode
        // ...02 gives realMoney 10, amount 1500, goodsType 2.
        assertEquals(Arrays.asList("10,1500,2"), ShadowAppActivity.paid);
        assertTrue(printed().contains("订购结果：订购成功,OrderID ： "));
    }

    /**
     * Makes a fresh 1024-bit RSA pair and hands the activity both halves as one-line Base64. The
     * private half is PKCS#8 and the public half X.509, so the test can later check the order's
     * signature itself.
     */
    private static KeyPair merchantKeys(AppActivity activity) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        activity.initJniAlipay("2088000000000000", "seller@example.com",
                Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP),
                Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        idle();
        return keys;
    }

    @Test
    public void alipaySendsASignedOrderOnceAndUnpaidReachesNothing() throws Exception {
        AppActivity activity = launch(null).get();
        KeyPair keys = merchantKeys(activity);
        // This is called twice with no idle between. Only one order may reach PayTask; the second
        // call only logs "pay is loading!".
        activity.ImJniPayCoins5600("30000866142202");
        activity.ImJniPayCoins5600("30000866142202");

        assertEquals("支付失败", awaitToast());
        assertTrue(ShadowAppActivity.paid.isEmpty());
        assertEquals(Arrays.asList("pay is loading!"), logs("info"));
        List<String> orders = logs("PayTask");
        assertEquals(1, orders.size());
        // The logged pay info is the order fields, then &sign="…", then &sign_type="RSA". Only the
        // part before &sign was signed.
        String payInfo = orders.get(0).substring("pay: ".length());
        String order = payInfo.substring(0, payInfo.indexOf("&sign=\""));
        assertTrue(order.startsWith("partner=\"2088000000000000\"&seller_id=\"seller@example.com\""));
        // For this paycode the order asks 30 and carries 6001 as its body.
        assertTrue(order.contains("&subject=\"捉鬼达人金币5600\"&body=\"6001\"&total_fee=\"30\""));
        assertTrue(payInfo.endsWith("\"&sign_type=\"RSA\""));

        // The signature sits between &sign=" and "&sign_type. It is URL-encoded, so it is
        // URL-decoded before the Base64 decode.
        String sign = payInfo.substring(order.length() + "&sign=\"".length(), payInfo.lastIndexOf("\"&sign_type"));
        Signature verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(keys.getPublic().getEncoded())));
        verifier.update(order.getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.decode(URLDecoder.decode(sign, "UTF-8"), Base64.DEFAULT)));
    }

    @Test
    public void alipayPaidGivesTheBodysItem() throws Exception {
        AppActivity activity = launch(null).get();
        merchantKeys(activity);
        PayTask.answerPaid(true);
        activity.ImJniPayCoins5600("30000866142202");

        assertEquals("支付成功", awaitToast());
        // Here the grant follows the body, 6001, read back from the result echoing the order. That
        // gives 30,4500,1, unlike MM's paycode lookup.
        assertEquals(Arrays.asList("30,4500,1"), ShadowAppActivity.paid);
    }

    @Test
    public void alipayWithNoKeyComesBackUnpaid() throws Exception {
        AppActivity activity = launch(null).get();
        // With no merchant set up, the order goes out with an empty sign field and comes back
        // unpaid.
        activity.ImJniPayCoins5600("30000866142202");

        assertEquals("支付失败", awaitToast());
        assertTrue(logs("PayTask").get(0).contains("&sign=\"\"&sign_type=\"RSA\""));
        assertTrue(ShadowAppActivity.paid.isEmpty());
    }

    @Test
    public void mmQueryGivesBackTheItemOnlyWhenFound() throws Exception {
        AppActivity activity = launch("460001234567890").get();
        // Drives the listener directly, without Purchase, to reach the query and unsubscribe
        // paths.
        IAPListener listener = new IAPListener(activity, new IAPHandler(activity));
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("Paycode", "30000866142205");

        // QUERY_OK with Paycode ...05 grants 2,300,5. The UNPAID query and unsubscribe grant
        // nothing and only print their reason.
        listener.onQueryFinish(Purchase.QUERY_OK, item);
        listener.onQueryFinish(Purchase.UNPAID, item);
        listener.onUnsubscribeFinish(Purchase.UNPAID);

        assertEquals(Arrays.asList("2,300,5"), ShadowAppActivity.paid);
        assertTrue(printed().contains("查询结果：" + Purchase.getReason(Purchase.UNPAID)));
        assertTrue(printed().contains("退订结果：" + Purchase.getReason(Purchase.UNPAID)));
    }

    @Test
    public void sdkVersionIsShown() {
        AppActivity activity = launch(null).get();
        activity.getSDKVersion();

        // The toast shows whatever PayTask reports as its version.
        assertEquals(new PayTask(activity).getVersion(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameInfoIsThePackageAndVersionCode() {
        launch(null);

        // All three ids are the package name, and the level is the version code, 1 here.
        assertEquals("com.midedor.ghunter", AppActivity.ImJniGetUserId());
        assertEquals("com.midedor.ghunter", AppActivity.ImJniGetNameId());
        assertEquals("com.midedor.ghunter", AppActivity.ImJniGetPackId());
        assertEquals(1, AppActivity.ImJniGetUserLevel());
    }

    @Test
    public void feedbackOpensThroughUmeng() {
        launch(null);
        AppActivity.ImJniFeedback();

        assertEquals(Arrays.asList("feedback opened for com.midedor.ghunter"), logs("FeedbackAgent"));
    }

    @Test
    public void onlineOnlyWithAConnectedNetwork() {
        AppActivity activity = launch(null).get();
        assertTrue(AppActivity.isOnline(activity));

        // With the default network marked inactive, isOnline turns false.
        shadowOf(activity.getApplicationContext().getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        assertEquals(false, AppActivity.isOnline(activity));
    }

    @Test
    public void resumeAndPauseReportTheSession() {
        // setup() resumes the activity and pause() then pauses it, so the session reports come in
        // that order.
        launch(null).pause();

        assertEquals(Arrays.asList("onResume org.cocos2dx.cpp.AppActivity", "onPause org.cocos2dx.cpp.AppActivity"),
                logs("MobclickAgent"));
    }
}
