package com.eldero.qftl.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.eldero.qftl.activity.BannerWebActivity;
import com.eldero.qftl.activity.MainActivity;
import com.eldero.qftl.activity.NewPersonDetailActivity;
import com.eldero.qftl.adapter.RVMainAdapter;
import com.eldero.qftl.ui.model.MainInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * The home tab: the server's notice and banners, the users of 全部/聊主/聊客 with refresh and load more, a tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE) // the 250dp banner leaves the list no room on the default 470dp
public class MainFragmentTest {

    private static final SSLSocketFactory NETWORK = HttpsURLConnection.getDefaultSSLSocketFactory();

    private static MainFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) return (MainFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    private static View tab(MainActivity main, int position) {
        return home(main).getChildFragmentManager().findFragmentByTag("f" + position).getView();
    }

    /** Takes the network away (no request reaches a server: none can be trusted) or gives it back. */
    private static void network(boolean up) throws Exception {
        SSLContext down = SSLContext.getInstance("TLS");
        down.init(null, new TrustManager[0], null);
        HttpsURLConnection.setDefaultSSLSocketFactory(up ? NETWORK : down.getSocketFactory());
    }

    @Test
    public void aRowBoundAgainForAnotherUserShowsThatUsersPhotoAndSex() throws Exception {
        String photo = AppRun.image("head", 0xcc3366).getAbsolutePath();
        List<MainInfo> users = new Gson().fromJson("[{user_name:'有照片',user_img:'" + photo + "'},{user_name:'无照片',user_sex:'1'}]",
                new TypeToken<List<MainInfo>>() {}.getType());
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setItemAnimator(null);
        List<MainInfo> shown = new ArrayList<>(users.subList(0, 1));
        RVMainAdapter adapter = new RVMainAdapter(shown);
        list.setAdapter(adapter);
        host.setContentView(list);
        AppRun.waitFor("the photo", () -> list.getChildCount() == 1
                && ((ImageView) list.getChildAt(0).findViewById(R.id.iv_head)).getDrawable() != null);
        View row = list.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.iv_sex).getVisibility());

        shown.set(0, users.get(1));// the row is bound again for a user without a photo, with a sex
        adapter.notifyItemChanged(0);
        AppRun.waitFor("the other user", () -> ((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals("无照片"));
        assertNull(((ImageView) row.findViewById(R.id.iv_head)).getDrawable());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_sex).getVisibility());
    }

    /** The rows of a tab: name, with "★" for a 聊主. */
    private static List<String> users(View tab) {
        List<String> users = new ArrayList<>();
        for (View row : AppRun.rowViews(tab.findViewById(R.id.rv_main))) {
            users.add((row.findViewById(R.id.iv_charge).getVisibility() == View.VISIBLE ? "★" : "")
                    + ((TextView) row.findViewById(R.id.tv_name)).getText());
        }
        return users;
    }

    @Test
    public void theHomeTabShowsTheNoticeTheBannerAndEachTabsUsersPageByPage() throws Exception {
        String tag = "" + System.nanoTime() % 100000;
        AppRun.signedIn("user_name", "首页" + tag);
        for (int i = 0; i < 16; i++) Server.stub("user", "user_name", "主" + i + "-" + tag, "user_age", "22", "charge_flag", 1);
        int client = Server.stub("user", "user_name", "客-" + tag, "user_age", "30").getInt("user_id");
        JSONObject home = Server.route("login/home_banner").getJSONArray("data").getJSONObject(0);
        JSONObject banner = home.getJSONArray("bannerList").getJSONObject(0);

        MainActivity main = AppRun.main();
        AppRun.waitFor("the banner and the users", () -> main.findViewById(R.id.banner) != null
                && users(tab(main, 0)).contains("客-" + tag) && users(tab(main, 1)).size() == 15
                && users(tab(main, 2)).contains("客-" + tag));
        assertEquals(home.getString("notice"), ((TextView) main.findViewById(R.id.tv_ad_content)).getText().toString());
        ViewGroup pages = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        pages.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), web.getComponent().getClassName());
        WebView page = AppRun.start(web).findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(banner.getString("url") + "?user_id="));

        for (String user : users(tab(main, 1))) assertTrue(user, user.startsWith("★"));
        for (String user : users(tab(main, 2))) assertFalse(user, user.startsWith("★"));
        assertTrue(users(tab(main, 0)).contains("★主15-" + tag));

        SmartRefreshLayout hosts = tab(main, 1).findViewById(R.id.pull_to_refresh_sv);
        hosts.autoLoadMore();
        AppRun.waitFor("the second page", () -> users(tab(main, 1)).size() > 15);
        List<String> two = users(tab(main, 1));
        for (int i = 0; i < 16; i++) assertTrue(two.contains("★主" + i + "-" + tag));
        assertEquals(two.size(), new java.util.HashSet<>(two).size());
        hosts.autoRefresh();
        AppRun.waitFor("the first page again", () -> users(tab(main, 1)).size() == 15);

        ((TabLayout) main.findViewById(R.id.tl_type)).getTabAt(2).select();
        RecyclerView clients = tab(main, 2).findViewById(R.id.rv_main);
        AppRun.tapRow(clients, users(tab(main, 2)).indexOf("客-" + tag));
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(NewPersonDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("" + client, profile.getStringExtra("user_id"));
        assertTrue(AppRun.texts(AppRun.start(profile).getWindow().getDecorView()).contains("客-" + tag));
    }

    /** A pager detaches a page that leaves it and attaches it again: the page's view and its pages' views are made anew. */
    @Test
    public void theHomeTabShowsItsTabsBannerAndUsersAgainWhenItsViewsAreMadeAgain() throws Exception {
        String tag = "" + System.nanoTime() % 100000;
        AppRun.signedIn("user_name", "重来" + tag);
        Server.stub("user", "user_name", "客-" + tag, "user_age", "30");
        MainActivity main = AppRun.main();
        AppRun.waitFor("the banner and the users", () -> main.findViewById(R.id.banner) != null
                && users(tab(main, 0)).contains("客-" + tag));

        MainFragment home = home(main);
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        AppRun.waitFor("the banner and the users again", () -> main.findViewById(R.id.banner) != null
                && main.findViewById(R.id.rv_main) != null && users(main.findViewById(R.id.vp_type)).contains("客-" + tag));
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tl_type)).getTabCount());

        Fragment all = home.getChildFragmentManager().findFragmentByTag("f0");
        home.getChildFragmentManager().beginTransaction().detach(all).commitNow();
        home.getChildFragmentManager().beginTransaction().attach(all).commitNow();
        assertTrue(users(all.getView()).contains("客-" + tag));
    }

    @Test
    public void aLoadMoreThatFailedIsAskedAgainAndAFailureAfterTheTabIsGoneIsDropped() throws Exception {
        String tag = "" + System.nanoTime() % 100000;
        AppRun.signedIn("user_name", "断网" + tag);
        for (int i = 0; i < 16; i++) Server.stub("user", "user_name", "主" + i + "-" + tag, "charge_flag", 1);
        MainActivity main = AppRun.main();
        AppRun.waitFor("the first page", () -> users(tab(main, 1)).contains("★主1-" + tag));
        SmartRefreshLayout hosts = tab(main, 1).findViewById(R.id.pull_to_refresh_sv);
        try {
            network(false);
            hosts.autoLoadMore();
            AppRun.waitFor("the failure", () -> main.getString(R.string.on_base_failure_string).equals(ShadowToast.getTextOfLatestToast()));
            network(true);
            hosts.autoLoadMore();
            AppRun.waitFor("the second page", () -> users(tab(main, 1)).contains("★主0-" + tag));

            network(false);
            hosts.autoRefresh();
            main.getSupportFragmentManager().beginTransaction().remove(home(main)).commitNow();// the app is left
            Thread.sleep(2000);
            shadowOf(Looper.getMainLooper()).idle();// the failure comes back to a tab that is gone
        } finally {
            network(true);
        }
    }
}
