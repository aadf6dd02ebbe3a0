/*
 * Robolectric tests of the message screens: the message and notice tabs of the list, paging, the
 * no-house case, opening a message, clearing read items, and the push broadcasts that drive the
 * unread dot on the main menu. Each test logs a user in against the stub server and starts
 * activities, following the intents they queue with next. Results are read from the views and from
 * the server's per-user read and cleared sets. Helpers wait for a list load to settle, render
 * single rows and menu cells, and broadcast push intents.
 */
package com.jaltaren.ihome.message;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.*;

import com.jaltaren.ihome.AppCase;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.stub.StubServer;
import com.jaltaren.ihome.ui.activity.MainActivity;
import com.jaltaren.ihome.ui.activity.message.*;
import com.jaltaren.ihome.ui.activity.user.LoginActivity;
import com.jaltaren.ihome.ui.fragment.message.MessageContentFragment;
import com.jaltaren.ihome.views.page.PageListView;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;


public class MessageTest extends AppCase {
    /**
     * Phone number of the test user; pushOpened expects the push alias to be built from it.
     */
    static final String ME = "13800000009";

    /**
     * Waits for a list load to settle, which needs both a row count equal to rows and the swipe
     * spinner off. Requiring the spinner too stops the wait from ending on a count that matched
     * before a reload finished; e.g. list(a, 11) after paging waits for the eleventh row.
     */
    static PageListView list(Activity a, int rows) {
        idle(100); // a tab switch commits
        until(() -> ((ListView) a.findViewById(R.id.page_list)).getCount() == rows
                && !((SwipeRefreshLayout) a.findViewById(R.id.swipe_container)).isRefreshing());
        return (PageListView) a.findViewById(R.id.page_list);
    }

    /** Row i of the list as the adapter draws it: "title|time|dot shown". */
    static String row(PageListView l, int i) {
        // A null convertView makes the adapter inflate a fresh row, so the text read does not
        // depend on which rows the ListView has laid out.
        View v = l.getAdapter().getView(i, null, l);
        return ((TextView) v.findViewById(R.id.tv_express)).getText() + "|" + ((TextView) v.findViewById(R.id.tv_mess_time)).getText()
                + "|" + (v.findViewById(R.id.iv_mess_dot).getVisibility() == View.VISIBLE);
    }

    /**
     * True when the first main-menu cell, the one that opens the message list in these tests,
     * shows its unread dot; it idles first so a broadcast's effect has reached the grid.
     */
    static boolean dot(MainActivity m) {
        idle(100);
        GridView g = (GridView) m.findViewById(R.id.gvMainMenu);
        return g.getAdapter().getView(0, null, g).findViewById(R.id.ivDot).getVisibility() == View.VISIBLE;
    }

    /**
     * Broadcasts a push intent with the app category, notification id 1 and an empty JSON extra,
     * then idles so the receivers have run before the caller asserts.
     */
    static void push(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).addCategory("com.jaltaren.ihome")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1).putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        idle(100);
    }

    @Test
    public void listsTabsUnreadAndPages() {
        loginWithHouse(ME, "50101");
        user(ME).read.add("1006");
        MainActivity m = start(MainActivity.class);
        m.findViewById(R.id.iv_info_mess).performClick();
        // Both the header icon and menu cell 0 lead to MessageListActivity; only the second intent
        // is used to start it.
        assertEquals(MessageListActivity.class.getName(), next(m).getComponent().getClassName());
        GridView g = (GridView) m.findViewById(R.id.gvMainMenu);
        g.performItemClick(null, 0, 0);
        MessageListActivity a = start(MessageListActivity.class, next(m));
        PageListView l = list(a, 10);
        assertEquals("江边摄影展|2024-05-02 10:00|false", row(l, 0));
        assertEquals("楼道清洁第1期|2024-04-20 09:00|true", row(l, 1));
        // Moving to the last row and reporting an idle scroll asks for the next page, which adds
        // one row: 10 becomes 11.
        l.setSelection(9);
        idle(100);
        l.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list(a, 11);
        assertEquals("楼道清洁第10期|2024-04-11 09:00|true", row(l, 10));
        a.findViewById(R.id.rb_mess_notice).performClick();
        // Switching to the notice tab replaces the rows with that tab's single notice.
        l = list(a, 1);
        assertEquals("防台风提醒|2024-05-01 08:00|true", row(l, 0));
    }

    @Test
    public void noHouseToasts() {
        login(ME);
        MessageListActivity a = start(MessageListActivity.class);
        assertEquals("请先绑定房屋", toast());
        assertEquals(0, ((ListView) a.findViewById(R.id.page_list)).getCount());
        // Reset so the next assertion sees the toast from the tv_more click, not the one raised on
        // start.
        ShadowToast.reset();
        a.findViewById(R.id.tv_more).performClick();
        assertEquals("请先绑定房屋", toast());
    }

    @Test
    public void readMessage() {
        loginWithHouse(ME, "10101");
        user(ME).read.add("2001");
        MessageListActivity a = start(MessageListActivity.class);
        PageListView l = list(a, 2);
        // Row 0 starts unread. Opening it adds 1001 to the server's read set and the detail
        // returns RESULT_OK, which the list handles by redrawing row 0 without its dot.
        assertTrue(row(l, 0).endsWith("true"));
        l.performItemClick(null, 0, 0);
        Intent i = next(a);
        MessageDetailActivity d = start(MessageDetailActivity.class, i);
        TextView t = d.findViewById(R.id.tvContent);
        until(() -> t.getText().length() > 0);
        assertEquals("周末社区义诊|2024-05-10 09:00|翠竹园物业", ((TextView) d.findViewById(R.id.tvTitle)).getText() + "|"
                + ((TextView) d.findViewById(R.id.tvTime)).getText() + "|" + ((TextView) d.findViewById(R.id.tvName)).getText());
        assertEquals("本周六上午在小区广场举办义诊活动，欢迎业主参加。", t.getText().toString());
        assertTrue(user(ME).read.contains("1001"));
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
        until(() -> row(l, 0).endsWith("false"));
        // a notice already read: its own endpoint, and nothing to reload
        a.findViewById(R.id.rb_mess_notice).performClick();
        list(a, 2).performItemClick(null, 0, 0);
        d = start(MessageDetailActivity.class, next(a));
        TextView n = d.findViewById(R.id.tvTitle);
        until(() -> n.getText().length() > 0);
        assertEquals("停水通知", n.getText().toString());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
    }

    @Test
    public void refusedPageShowsEmptyViewUntilRefreshed() {
        loginWithHouse(ME, "50101");
        MessageListActivity a = start(MessageListActivity.class);
        PageListView l = list(a, 10);
        StubServer.User me = user(ME);
        // Without the user on the server the next-page request fails, and the list shows its empty
        // view.
        server.users.remove(me);
        l.setSelection(9);
        idle(100);
        l.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        View empty = a.findViewById(R.id.rl_no_data);
        until(() -> empty.getVisibility() == View.VISIBLE);
        server.users.add(me);
        ((MessageContentFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_content)).onRefresh();
        until(() -> empty.getVisibility() == View.GONE);
        assertEquals(10, l.getCount());
    }

    @Test
    public void clearReadOfCurrentTab() {
        loginWithHouse(ME, "40101");
        user(ME).read.add("1005");
        user(ME).read.add("2005");
        MessageListActivity a = start(MessageListActivity.class);
        list(a, 1);
        // tv_more clears read messages of the shown tab only: 1005 goes to the cleared set, while
        // 2005 on the notice tab stays and that tab still lists one row.
        a.findViewById(R.id.tv_more).performClick();
        list(a, 0);
        assertTrue(user(ME).cleared.contains("1005"));
        assertFalse(user(ME).cleared.contains("2005"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_no_data).getVisibility());
        assertEquals("暂无消息", ((TextView) a.findViewById(R.id.tv_sheep)).getText().toString());
        a.findViewById(R.id.rb_mess_notice).performClick();
        list(a, 1);
    }

    @Test
    public void pushShowsDotUnlessListInFront() {
        login(ME);
        MainActivity m = start(MainActivity.class);
        assertFalse(dot(m));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        assertTrue(dot(m));
        ((GridView) m.findViewById(R.id.gvMainMenu)).performItemClick(null, 0, 0);
        // The menu click above opens the list and clears the dot; with the list in front, a later
        // push leaves it off.
        assertFalse(dot(m));
        start(MessageListActivity.class, next(m));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        assertFalse(dot(m));
    }

    @Test
    public void pushOpened() {
        // With no one logged in, opening a notification leads to LoginActivity.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED);
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Cleared so the next assertion shows the alias set by this login: "ihome" followed by the
        // phone number.
        JPushInterface.alias = null;
        login(ME);
        assertEquals("ihome" + ME, JPushInterface.alias);
        MainActivity m = start(MainActivity.class);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        assertTrue(dot(m));
        // Once logged in, opening the notification clears the dot and starts MessageListActivity.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED);
        assertFalse(dot(m));
        assertEquals(MessageListActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
