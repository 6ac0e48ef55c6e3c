package com.eldero.qftl.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

/**
 * J30: the older Mine tab, which no screen shows, still shows the signed-in user when asked to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void theOlderMineTabShowsTheUserFromTheServer() throws Exception {
        int id = AppRun.signedIn("user_name", "旧我的", "user_rmb_balance", 12).getUser_id();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();

        EventBus.getDefault().post("MineRefresh");
        TextView name = mine.getView().findViewById(R.id.mine_name);
        AppRun.waitFor("the user's data", () -> name.getText().length() > 0);
        assertEquals("旧我的", name.getText().toString());
        assertEquals("用户ID : " + id, ((TextView) mine.getView().findViewById(R.id.mine_id)).getText().toString());
        assertEquals(Server.stub("user", "user_id", id).getDouble("user_rmb_balance") + "元",
                ((TextView) mine.getView().findViewById(R.id.tv_yue)).getText().toString());
    }
}
