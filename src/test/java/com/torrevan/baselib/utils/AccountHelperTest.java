/*
 * Checks that AccountHelper stores, orders, returns and deletes saved accounts in a Robolectric
 * application. Accounts written with updateAccount are expected back newest first from
 * getDbAccountsList, and initAccount returns the newest one. deleteAccountMsg removes an account
 * by its id given as a string. Re-saving an account through the AccountBean overload leaves it out
 * of both reads.
 */
package com.torrevan.baselib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.torrevan.baselib.data.AccountBean;
import com.torrevan.baselib.utils.DBHelper.SdkAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** The saved accounts that the history list and auto-login read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountHelperTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // the helper is a process-wide singleton: each test gets a fresh application and database
        Field instance = DBHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void savedAccountsComeBackNewestFirstAndCanBeDeleted() {
        // The last arguments, 1000 and 2000, are expected to make bob newer than alice, so bob
        // must be at index 0 and must also be what initAccount returns.
        AccountHelper.updateAccount(context, "alice", 1001L, "token-a", 1, false, 1000L);
        AccountHelper.updateAccount(context, "bob", 1002L, "token-b", 2, false, 2000L);

        ArrayList<SdkAccount> all = AccountHelper.getDbAccountsList(context);
        assertEquals(2, all.size());
        assertEquals("bob", all.get(0).userName);
        assertEquals("token-b", all.get(0).userToken);

        AccountBean last = AccountHelper.initAccount(context);
        assertEquals(1002L, last.mUserId);
        assertEquals("token-b", last.mUserToken);

        // The id goes in as a string, not a long; deleting "1002" must leave only alice.
        AccountHelper.deleteAccountMsg(context, "1002");
        all = AccountHelper.getDbAccountsList(context);
        assertEquals(1, all.size());
        assertEquals("alice", all.get(0).userName);
    }

    @Test
    public void anAccountSavedAgainWithoutItsTokenIsNoLongerOffered() {
        AccountHelper.updateAccount(context, "alice", 1001L, "token-a", 1, false, 1000L);
        AccountBean bean = AccountHelper.initAccount(context);
        // updateAccount(Context, AccountBean) always passes an empty token
        AccountHelper.updateAccount(context, bean);

        // The saved row still exists but has an empty token, and both reads skip it: the list
        // comes back empty and initAccount returns null rather than the token-less account.
        assertTrue(AccountHelper.getDbAccountsList(context).isEmpty());
        assertNull(AccountHelper.initAccount(context));
    }
}
