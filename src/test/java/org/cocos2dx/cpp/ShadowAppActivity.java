/*
 * Replaces AppActivity's static nativePaySuccess under Robolectric, adding each grant as
 * realMoney,amount,goodsType to a shared list that the tests read.
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Stands for the C++ game: records what nativePaySuccess hands it. */
@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {

    /**
     * Shared across tests; AppActivityTest.setUp clears it first.
     */
    static final List<String> paid = new ArrayList<String>();

    @Implementation
    protected static void nativePaySuccess(int realMoney, int amount, int goodsType) {
        paid.add(realMoney + "," + amount + "," + goodsType);
    }
}
