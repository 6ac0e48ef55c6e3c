package com.eldero.qftl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.eldero.qftl.ui.model.User;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LUserUtilTest {

    @Test
    public void theSignedInUserIsKeptUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        User user = new Gson().fromJson("{\"user_id\":42,\"user_name\":\"小兔\"}", User.class);
        LUserUtil.getInstance().setUser(context, user);

        User kept = LUserUtil.getInstance().getUser(context);
        assertEquals(42, kept.getUser_id());
        assertEquals("小兔", kept.getUser_name());
        LUserUtil.getInstance().clearUser(context);
        assertNull(LUserUtil.getInstance().getUser(context));
    }
}
