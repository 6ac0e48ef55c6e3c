package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

/**
 * Search: name, city, age range and sex go to login/home_page, the server filters its users, a tap opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void pick(Activity search, int filter, int item) {
        AppRun.click(search, filter);
        ListView list = popup().findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
    }

    @Test
    public void searchingByNameCityAgeAndSexListsTheServersMatchesAndOpensOne() throws Exception {
        String tag = "搜" + System.nanoTime() % 100000;
        AppRun.signedIn("user_name", "搜索者");
        int woman = Server.stub("user", "user_name", tag + "甲", "user_location", "哈尔滨", "user_age", "22", "user_sex", "0").getInt("user_id");
        Server.stub("user", "user_name", tag + "乙", "user_location", "哈尔滨", "user_age", "23", "user_sex", "1");
        Server.stub("user", "user_name", tag + "丙", "user_location", "北京", "user_age", "22", "user_sex", "0");
        Server.stub("user", "user_name", tag + "丁", "user_location", "哈尔滨", "user_age", "40", "user_sex", "0");

        MainActivity main = AppRun.main();
        AppRun.click(main, R.id.et_main_search);
        SearchActivity search = (SearchActivity) AppRun.next(main);
        ((TextView) search.findViewById(R.id.et_search)).setText(tag);
        AppRun.click(search, R.id.rl_address);
        popup().findViewById(R.id.city_picker_sure).performClick();
        assertEquals("哈尔滨市", ((TextView) search.findViewById(R.id.tv_city)).getText().toString());
        pick(search, R.id.rl_age, 1);
        assertEquals("20~25", ((TextView) search.findViewById(R.id.tv_age)).getText().toString());
        pick(search, R.id.rl_sex, 0);
        assertEquals("[" + tag + "乙, " + tag + "甲]", names(search).toString());
        pick(search, R.id.rl_sex, 2);
        assertEquals("[" + tag + "甲]", names(search).toString());

        AppRun.tapRow(search.findViewById(R.id.rv_search), 0);
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(NewPersonDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("" + woman, profile.getStringExtra("user_id"));
    }

    @Test
    public void pullingUpAddsTheNextPageAndANewSearchStartsAtTheFirst() throws Exception {
        String tag = "页" + System.nanoTime() % 100000;
        AppRun.signedIn("user_name", "翻页者");
        for (int i = 0; i < 16; i++) Server.stub("user", "user_name", tag + i, "user_sex", i == 0 ? "1" : "0");
        MainActivity main = AppRun.main();
        AppRun.click(main, R.id.et_main_search);
        SearchActivity search = (SearchActivity) AppRun.next(main);
        ((TextView) search.findViewById(R.id.et_search)).setText(tag);
        assertEquals(15, names(search).size());
        ((SmartRefreshLayout) search.findViewById(R.id.pull_to_refresh_sv)).autoLoadMore();
        AppRun.waitFor("the next page", () -> !search.customProDialog.isShowing());
        assertEquals(16, search.<RecyclerView>findViewById(R.id.rv_search).getAdapter().getItemCount());
        pick(search, R.id.rl_sex, 1);
        assertEquals("[" + tag + "0]", names(search).toString());
    }

    /** Searches, and answers the names the list shows once the server's reply is in. */
    private static Set<String> names(SearchActivity search) throws Exception {
        AppRun.click(search, R.id.tv_search);
        AppRun.waitFor("the results", () -> !search.customProDialog.isShowing());
        Set<String> names = new TreeSet<>();
        for (View row : AppRun.rowViews(search.findViewById(R.id.rv_search))) {
            names.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }
}
