package com.zf.windpower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.core.data.source.MsgCenterRepository;
import com.zf.windpower.core.data.source.MsgCenterSubRepository;
import com.zf.windpower.dao.AppDatabaseManager;
import com.zf.windpower.dao.entity.Msg;
import com.zf.windpower.dao.entity.QuestionMsg;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.util.FormatCheckUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    private static Msg msg(int id, String type) {
        Msg msg = new Msg();
        msg.messageId = id;
        msg.messageType = type;
        msg.subMessageType = "title " + id;
        msg.readState = "0";
        return msg;
    }

    @Test
    public void messagesAreStoredAndReadBackByType() {
        new MsgCenterRepository().insertDb(Arrays.asList(msg(1, "1"), msg(2, "2"), msg(3, "1")));
        List<Msg> system = new ArrayList<>();
        new MsgCenterSubRepository().getMsgListFromLocal("1", new NetCallBack<List<Msg>>() {
            @Override
            public void onSuccess(List<Msg> data) {
                system.addAll(data);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        assertEquals(2, system.size());

        Msg read = system.get(0);
        read.readState = "1";
        AppDatabaseManager.getInstance().msgDao().update(read);
        AppDatabaseManager.getInstance().msgDao().delete(system.get(1));
        List<Msg> left = AppDatabaseManager.getInstance().msgDao().findByType("1");
        assertEquals(1, left.size());
        assertEquals("1", left.get(0).readState);
    }

    @Test
    public void questionMessagesGetARowId() {
        QuestionMsg question = new QuestionMsg();
        question.content = "齿轮箱漏油";
        AppDatabaseManager.getInstance().questionMsgDao().insert(question);
        List<QuestionMsg> all = AppDatabaseManager.getInstance().questionMsgDao().getAll();
        assertEquals(1, all.size());
        assertNotNull(all.get(0).id);
    }

    @Test
    public void busDeliversOnlyValuesPostedAfterRegistering() {
        TestOwner owner = new TestOwner();
        LiveDataBus.get().with(null, String.class).setValue("old");
        List<String> seen = new ArrayList<>();
        LiveDataBus.get().with(null, String.class).observe(owner, seen::add);
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        assertTrue(seen.isEmpty());

        owner.registry.setCurrentState(Lifecycle.State.CREATED);
        LiveDataBus.get().with(null, String.class).setValue("while stopped");
        assertTrue(seen.isEmpty());
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        assertEquals(Arrays.asList("while stopped"), seen);
    }

    @Test
    public void passwordRule() {
        assertTrue(FormatCheckUtils.isPwd("abc12345"));
        assertFalse(FormatCheckUtils.isPwd("abc1234"));
        assertFalse(FormatCheckUtils.isPwd("abcdefgh"));
        assertFalse(FormatCheckUtils.isPwd("12345678"));
        assertFalse(FormatCheckUtils.isPwd("abc111234"));
        assertFalse(FormatCheckUtils.isPwd("abcd1234567890123456"));
    }

    private static class TestOwner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }
}
