package com.eldero.qftl.sqlite;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.eldero.qftl.ui.model.IMClientData;
import com.eldero.qftl.utils.LFormat;
import com.eldero.qftl.utils.aes.AESUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatDataTest {

    private IMClientData row(int id, String from, String to, String text, String key) {
        IMClientData data = new IMClientData();
        data.setId(id);
        data.setFromUnionId(from);
        data.setToUnionId(to);
        data.setType(1);
        data.setContent(AESUtils.encryptString(text, key));
        data.setTimestamp(1000L + id);
        return data;
    }

    @Test
    public void storedRowsAreReadBackDecryptedForBothDirectionsOfOneChat() {
        ChatData.init(RuntimeEnvironment.getApplication());
        String key = LFormat.getAesKey(7, 8);
        ChatData.getInstance().insertChatMsg(Arrays.asList(
                row(1, "7", "8", "在吗", key), row(2, "8", "7", "在", key), row(3, "7", "9", "别人", key)), key);

        List<IMClientData> chat = ChatData.getInstance().queryChatMsg("8", "7");
        assertEquals(2, chat.size());
        assertEquals("在吗", chat.get(0).getContent());
        assertEquals("8", chat.get(1).getFromUnionId());
        assertEquals(2, ChatData.getInstance().queryMaxId("7", "8"));
        List<IMClientData> page = ChatData.getInstance().queryChatMsg("7", "8", 0, 1);
        assertEquals("在", page.get(0).getContent());
    }
}
