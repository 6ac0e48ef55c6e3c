package com.eldero.qftl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldero.qftl.AppRun;
import com.eldero.qftl.R;
import com.eldero.qftl.Server;
import com.eldero.qftl.utils.LUserUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing one's own profile: the pickers fill it, save keeps it on the server; save's checks. */
@RunWith(RobolectricTestRunner.class)
public class MineMessageActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void set(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void pickCity(int column, String name) {
        ListView list = popup().findViewById(column);
        int i = 0;
        while (!name.equals(list.getAdapter().getItem(i))) i++;
        list.performItemClick(null, i, i);
    }

    private static void pickHour(Activity activity, int field, int hour) {
        AppRun.click(activity, field);
        ((NumberPicker) popup().findViewById(R.id.select_time_first)).setValue(hour);
        popup().findViewById(R.id.select_time_sure).performClick();
    }

    @Test
    public void thePickersFillTheProfileAndSaveKeepsIt() throws Exception {
        int id = AppRun.signedIn("user_name", "小美", "user_sex", "0", "user_age", "23", "user_location", "哈尔滨市",
                "user_height", "165", "user_weigth", "50", "time_slot", "9:00-18:00", "user_information", "你好").getUser_id();
        MainActivity main = AppRun.main();
        AppRun.click(main, R.id.layout_mine);
        main.findViewById(R.id.rl_detail).performClick();
        Activity edit = AppRun.next(main);
        AppRun.waitFor("the profile", () -> text(edit, R.id.tv_mine_message_name).equals("小美"));
        assertEquals("女|23|哈尔滨市|165|50|9:00|18:00|你好", String.join("|", text(edit, R.id.tv_mine_message_sex),
                text(edit, R.id.tv_mine_message_age), text(edit, R.id.expandtab_view_address),
                text(edit, R.id.tv_mine_message_height), text(edit, R.id.tv_mine_message_weight),
                text(edit, R.id.tv_select_begin_time), text(edit, R.id.tv_select_end_time), text(edit, R.id.tv_mine_message_sign)));

        AppRun.click(edit, R.id.layout_mine_message_age);
        AlertDialog ages = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ListView) ages.findViewById(R.id.lvSudokuItems)).performItemClick(null, 7, 7);
        ages.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.expandtab_view_address).performClick();
        pickCity(R.id.city_picker_province, "浙江省");
        pickCity(R.id.city_picker_city, "杭州市");
        popup().findViewById(R.id.city_picker_sure).performClick();
        pickHour(edit, R.id.tv_select_begin_time, 8);
        pickHour(edit, R.id.tv_select_end_time, 20);
        set(edit, R.id.tv_mine_message_name, "小美美");
        set(edit, R.id.tv_mine_message_height, "168");
        assertEquals("25|杭州市|8:00|20:00", String.join("|", text(edit, R.id.tv_mine_message_age),
                text(edit, R.id.expandtab_view_address), text(edit, R.id.tv_select_begin_time), text(edit, R.id.tv_select_end_time)));

        AppRun.click(edit, R.id.tv_right);
        AppRun.waitFor("the save", edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JSONObject stored = Server.stub("user", "user_id", id);
        assertEquals("小美美|25|杭州市|168|50|8:00-20:00|你好", String.join("|", stored.getString("user_name"),
                stored.getString("user_age"), stored.getString("user_location"), stored.getString("user_height"),
                stored.getString("user_weigth"), stored.getString("time_slot"), stored.getString("user_information")));
        assertEquals("小美美", LUserUtil.getInstance().getUser(edit).getUser_name());
    }

    @Test
    public void saveRefusesAnEmptyNameAndAHeightOrWeightOutOfRange() throws Exception {
        AppRun.signedIn("user_name", "小美", "user_height", "165", "user_weigth", "50", "time_slot", "9:00-18:00");
        Activity edit = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MineMessageActivity.class));
        AppRun.waitFor("the profile", () -> text(edit, R.id.tv_mine_message_name).length() > 0);
        String[][] cases = {{"", "165", "50", "用户名不能为空"}, {"小美美", "99", "50", "请输入正确身高"},
                {"小美美", "251", "50", "请输入正确身高"}, {"小美美", "165", "39", "请输入正确体重"}, {"小美美", "165", "251", "请输入正确体重"}};
        for (String[] c : cases) {
            set(edit, R.id.tv_mine_message_name, c[0]);
            set(edit, R.id.tv_mine_message_height, c[1]);
            set(edit, R.id.tv_mine_message_weight, c[2]);
            AppRun.click(edit, R.id.tv_right);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(edit.isFinishing());
        int id = LUserUtil.getInstance().getUser(edit).getUser_id();
        assertEquals("小美", Server.stub("user", "user_id", id).getString("user_name"));
    }
}
