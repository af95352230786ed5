/*
 * Walks the support tab and each screen it leads to. These are the knowledge base and its search
 * with saved keyword history, the online support list and question chat, the service application
 * pages and form, and the two history screens. Each test builds its activities with Robolectric
 * and acts through clicks, typing and editor actions. Results are read from started Intents,
 * toasts, SPUtil and the server state. The static helpers list, row and toast are shared with
 * ProductActivityTest; list must run before row, because it waits for the rows and lays them out.
 */
package com.zf.windpower.core.view.support;

import static com.zf.windpower.Screens.next;
import static com.zf.windpower.Screens.page;
import static com.zf.windpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;
import com.zf.windpower.R;
import com.zf.windpower.Screens;
import com.zf.windpower.ServerTest;
import com.zf.windpower.core.view.common.H5JsActivity;
import com.zf.windpower.core.view.common.MyTBSFileViewActivity;
import com.zf.windpower.core.view.common.PDFViewActivity;
import com.zf.windpower.core.view.main.MainActivity;
import com.zf.windpower.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;

/**
 * J22 to J28, the "技术支持" tab and the screens it opens, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTest extends ServerTest {
    /**
     * Base that the knowledge and support file links must start with; files/manual.pdf and
     * files/guide.docx are appended to it.
     */
    static final String FILES = "https://files.example:28083/";

    /**
     * Assigned only by tests that keep the sign-in result; ask() and the direct server-state calls
     * send it.
     */
    private String token;

    /**
     * Posts a question straight to the server state, which sets up question history without going
     * through the chat screen.
     */
    private void ask(String question) {
        JsonObject body = new JsonObject();
        body.addProperty("question", question);
        server.state().call("POST", "userQuestion", new HashMap<>(), body, token);
    }

    static RecyclerView list(Activity activity, int id, int rows) {
        return list(activity.getWindow().getDecorView(), id, rows);
    }

    /**
     * Waits until the adapter holds exactly rows items, then idles the main looper so that layout
     * runs and view holders exist for row(); the count passed must be exact.
     */
    static RecyclerView list(View root, int id, int rows) {
        RecyclerView list = root.findViewById(id);
        Screens.waitFor(() -> list.getAdapter().getItemCount() == rows);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // works only for rows on screen after list().
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String toast() {
        // Toasts are shown through posted work, so the looper is idled before the latest one is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Sends a question the answer request fails on: it is back in the field, and the toast tells why. */
    private static String sendRefused(QuestionChatActivity activity) {
        // Clears earlier toasts so the text returned belongs to this send.
        ShadowToast.reset();
        type(activity, R.id.et_ask, "齿轮箱漏油怎么办");
        activity.findViewById(R.id.tv_send).performClick();
        EditText question = activity.findViewById(R.id.et_ask);
        // On a failed request the question ends up in the field again; the wait is for that state
        // before the toast is read.
        Screens.waitFor(() -> question.getText().toString().equals("齿轮箱漏油怎么办"));
        return toast();
    }

    @Test
    public void supportTabOpensEachSupportScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 3 of the main pager is the support tab.
        View tab = page(main, 3);
        int[] rows = {R.id.ll_knowledge_base, R.id.ll_online_support, R.id.ll_apply, R.id.ll_apply_query};
        Class<?>[] screens = {KnowledgeBaseActivity.class, OnlineSupportActivity.class,
                OnlineSupportApplyDirectoryActivity.class, SupportHistoryActivity.class};
        // rows and screens are paired by index, so each row click must start the screen at the
        // same position.
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            next(main, screens[i]);
        }
    }

    @Test
    public void knowledgeBaseOpensPdfsAndOtherDocumentsInTheirViewers() {
        KnowledgeBaseActivity activity = Robolectric.buildActivity(KnowledgeBaseActivity.class).setup().get();
        // There are three knowledge rows. Row 0 is a PDF opened in PDFViewActivity with its title,
        // and row 2 is a .docx sent to MyTBSFileViewActivity.
        RecyclerView list = list(activity, R.id.rcv_knowledge, 3);
        row(list, 0).performClick();
        Intent pdf = next(activity, PDFViewActivity.class);
        assertEquals(FILES + "files/manual.pdf", pdf.getStringExtra("url"));
        assertEquals("齿轮箱使用维护手册", pdf.getStringExtra("title"));
        row(list, 2).performClick();
        assertEquals(FILES + "files/guide.docx", next(activity, MyTBSFileViewActivity.class).getStringExtra("url"));
        activity.findViewById(R.id.iv_search).performClick();
        next(activity, KnowledgeSearchActivity.class);
    }

    @Test
    public void knowledgeSearchByHotWordAndTypedKeywordKeepsTypedOnes() {
        KnowledgeSearchActivity activity = Robolectric.buildActivity(KnowledgeSearchActivity.class).setup().get();
        // On this screen rcv_history holds the hot-word tags, three of them, with 润滑油 first.
        RecyclerView tags = list(activity, R.id.rcv_history, 3);
        assertEquals("润滑油", ((TextView) row(tags, 0).findViewById(R.id.tv_keyword)).getText().toString());
        row(tags, 2).performClick();
        RecyclerView results = list(activity, R.id.rcv_knowledge, 1);
        row(results, 0).performClick();
        assertEquals(FILES + "files/guide.docx", next(activity, MyTBSFileViewActivity.class).getStringExtra("url"));
        // A search started from a hot-word tag saves nothing, so the history key is still unset.
        assertEquals("", SPUtil.getString("knowledgeSearchHistory", ""));

        EditText key = activity.findViewById(R.id.et_key);
        // The spaces around the keyword are trimmed before saving, so the history holds 齿轮箱 alone.
        key.setText(" 齿轮箱 ");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        results = list(activity, R.id.rcv_knowledge, 3);
        row(results, 0).performClick();
        assertEquals(FILES + "files/manual.pdf", next(activity, PDFViewActivity.class).getStringExtra("url"));
        assertEquals("{\"keyWordList\":[\"齿轮箱\"]}", SPUtil.getString("knowledgeSearchHistory", ""));

        // The delete icon empties the keyword list but keeps the JSON shape.
        activity.findViewById(R.id.iv_del).performClick();
        assertEquals("{\"keyWordList\":[]}", SPUtil.getString("knowledgeSearchHistory", ""));
    }

    @Test
    public void savedSearchHistoryKeepsTheEightLatestDistinctKeywords() {
        // Eight saved keywords, the most the history keeps.
        SPUtil.putString("knowledgeSearchHistory", "{\"keyWordList\":[\"a\",\"b\",\"c\",\"d\",\"e\",\"f\",\"g\",\"h\"]}");
        KnowledgeSearchActivity activity = Robolectric.buildActivity(KnowledgeSearchActivity.class).setup().get();
        EditText key = activity.findViewById(R.id.et_key);
        key.setText("c");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        key.setText("维护");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Trace: c is already saved, so searching it leaves the order as it is. 维护 is new, so it
        // goes to the front, and h, the last, drops off to keep eight.
        assertEquals("{\"keyWordList\":[\"维护\",\"a\",\"b\",\"c\",\"d\",\"e\",\"f\",\"g\"]}",
                SPUtil.getString("knowledgeSearchHistory", ""));
    }

    @Test
    public void onlineSupportListOpensFilesAndTheChatKeepsQuestionAndAnswer() {
        Screens.signIn(server);
        OnlineSupportActivity support = Robolectric.buildActivity(OnlineSupportActivity.class).setup().get();
        // Row 1 of the two support rows is a .docx, opened in MyTBSFileViewActivity.
        row(list(support, R.id.rcv_online_support, 2), 1).performClick();
        assertEquals(FILES + "files/guide.docx", next(support, MyTBSFileViewActivity.class).getStringExtra("url"));
        support.findViewById(R.id.tv_ask).performClick();
        Intent chat = next(support, QuestionChatActivity.class);

        QuestionChatActivity activity = Robolectric.buildActivity(QuestionChatActivity.class, chat).setup().get();
        type(activity, R.id.et_ask, "齿轮箱漏油怎么办");
        activity.findViewById(R.id.tv_send).performClick();
        // One send gives two rows: the question at 0 and the answer at 1, whose nested rcv lists
        // the matching entries.
        RecyclerView messages = list(activity, R.id.rcv_history, 2);
        assertEquals("齿轮箱漏油怎么办", ((TextView) row(messages, 0).findViewById(R.id.tv_content)).getText().toString());
        View answer = row(messages, 1);
        assertEquals("为您匹配到下方内容，请点击链接查看详情", ((TextView) answer.findViewById(R.id.tv_content)).getText().toString());
        row(list(answer, R.id.rcv, 1), 0).findViewById(R.id.tv_title).performClick();
        assertEquals(FILES + "files/manual.pdf", next(activity, PDFViewActivity.class).getStringExtra("url"));

        type(activity, R.id.et_ask, "齿轮箱颜色");
        // iv_add also sends the typed question; its answer has no entries, and the list reaches 4
        // rows.
        activity.findViewById(R.id.iv_add).performClick();
        list(activity, R.id.rcv_history, 4);
        assertEquals("暂未找到相关答案，已转交技术人员，请留意答复。",
                ((TextView) row(messages, 3).findViewById(R.id.tv_content)).getText().toString());

        // A blank question is refused with a toast.
        type(activity, R.id.et_ask, "  ");
        activity.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入问题", toast());

        // Scrolling past the rows hands the answer row with entries on to a later plain answer.
        for (int rows = 6; rows <= 16; rows += 2) {
            // Each pass adds a question and its plain answer, so the expected count grows by two:
            // 6, 8, up to 16.
            type(activity, R.id.et_ask, "齿轮箱颜色");
            activity.findViewById(R.id.tv_send).performClick();
            list(activity, R.id.rcv_history, rows);
        }
        // Sixteen rows must overflow the view, or the scroll loop below would check nothing.
        assertTrue(messages.canScrollVertically(1));
        // Scrolling 40 pixels at a time rebinds recycled holders, including the one that showed
        // entries. Every visible plain answer must then show none, whether its nested adapter was
        // never set or was emptied.
        while (messages.canScrollVertically(1)) {
            messages.scrollBy(0, 40);
            for (int i = 0; i < messages.getChildCount(); i++) {
                View shown = messages.getChildAt(i);
                if (((TextView) shown.findViewById(R.id.tv_content)).getText().toString().startsWith("暂未找到")) {
                    RecyclerView.Adapter<?> entries = ((RecyclerView) shown.findViewById(R.id.rcv)).getAdapter();
                    assertTrue(entries == null || entries.getItemCount() == 0);
                }
            }
        }
    }

    @Test
    public void aRefusedEmptyOrFailedAnswerPutsTheQuestionBackWithTheReason() throws IOException {
        // Built without signing in, so the first send is refused by the server.
        QuestionChatActivity activity = Robolectric.buildActivity(QuestionChatActivity.class).setup().get();
        // Not signed in, the server refuses the question.
        assertEquals("登录已失效，请重新登录", sendRefused(activity));

        // A server that answers 200 with no data, and then none at all.
        HttpServer empty = answering("{\"code\":200,\"message\":\"无数据\"}");
        // answering starts a local server whose reply is 200 with no data; its message becomes the
        // toast.
        assertEquals("无数据", sendRefused(activity));
        empty.stop(0);
        // With that server stopped the request fails outright; the toast is not checked here, only
        // that the question comes back.
        sendRefused(activity);
    }

    @Test
    public void serviceApplicationGoesFromItsPageThroughTheFormToTheServer() {
        token = Screens.signIn(server);
        OnlineSupportApplyDirectoryActivity directory = Robolectric.buildActivity(OnlineSupportApplyDirectoryActivity.class).setup().get();
        int[] rows = {R.id.rl_operations_train, R.id.rl_technology_train, R.id.rl_check_ser};
        // rows and pages are paired by index; each row opens H5JsActivity on its own asset page,
        // with applyClick as the bridge key.
        String[] pages = {"operationAndMaintenanceTraining", "advancedTraining", "healthTesting"};
        Intent page = null; // ends as the first service's page
        for (int i = 2; i >= 0; i--) {
            directory.findViewById(rows[i]).performClick();
            page = next(directory, H5JsActivity.class);
            assertEquals("file:///android_asset/html/" + pages[i] + ".html", page.getStringExtra("url"));
            assertEquals("applyClick", page.getStringExtra("register_key"));
        }
        // The other-service row skips the asset page and opens the form directly with support type
        // code 4.
        directory.findViewById(R.id.rl_other).performClick();
        assertEquals("4", next(directory, OnlineSupportApplyActivity.class).getStringExtra("support_type_code"));

        H5JsActivity h5 = Robolectric.buildActivity(H5JsActivity.class, page).setup().get();
        WebView webView = h5.findViewById(R.id.webView);
        // The bridge URL carries applyClick and the percent-encoded JSON {"type":"1"}; loading it
        // through the page's WebViewClient must open the form and finish the page.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "jsbridge://applyClick/%7B%22type%22%3A%221%22%7D");
        Intent form = next(h5, OnlineSupportApplyActivity.class);
        assertTrue(h5.isFinishing());

        OnlineSupportApplyActivity apply = Robolectric.buildActivity(OnlineSupportApplyActivity.class, form).setup().get();
        // Type 1 gives the service name, and the user name and phone are filled in from the
        // signed-in account.
        assertEquals("齿轮箱运维运维技术培训", ((EditText) apply.findViewById(R.id.et_ser_type)).getText().toString());
        assertEquals("示例用户", ((EditText) apply.findViewById(R.id.et_apply_user)).getText().toString());
        assertEquals("13800000001", ((EditText) apply.findViewById(R.id.et_tel)).getText().toString());
        type(apply, R.id.et_address, "示例风场一号机位");
        type(apply, R.id.et_apply_unit, "示例风电公司");
        type(apply, R.id.et_des, "请安排运维培训");
        apply.findViewById(R.id.iv_select_date).performClick();
        // The picker dialog's DatePicker and its confirm button are found by walking its views.
        // updateDate takes a zero-based month, so 2049, 0, 15 must read 2049-01-15.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) find(picker.getWindow().getDecorView(), DatePicker.class, null)).updateDate(2049, 0, 15);
        find(picker.getWindow().getDecorView(), TextView.class, "确定").performClick();
        assertEquals("2049-01-15", ((TextView) apply.findViewById(R.id.tv_ser_time)).getText().toString());
        apply.findViewById(R.id.tv_apply).performClick();
        // The form finishes once the server accepts the application.
        Screens.waitFor(apply::isFinishing);
        assertEquals("申请成功！", toast());
        // Reads back the first saved application, which must carry the service name rather than
        // the code.
        JsonObject saved = JsonParser.parseString(server.state().call("GET", "serviceApplys", new HashMap<>(), new JsonObject(), token).json)
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("齿轮箱运维运维技术培训", saved.get("serviceType").getAsString());
    }

    @Test
    public void serviceFormStopsAtTheFirstMissingOrWrongField() {
        Screens.signIn(server);
        OnlineSupportApplyActivity apply = Robolectric.buildActivity(OnlineSupportApplyActivity.class,
                new Intent().putExtra("support_type_name", "其它").putExtra("support_type_code", "4")).setup().get();
        // Fields are checked in order and the first failure stops the submit: address, then
        // service time, then phone.
        apply.findViewById(R.id.tv_apply).performClick();
        assertEquals("请输入地址", toast());
        type(apply, R.id.et_address, "示例风场");
        apply.findViewById(R.id.tv_apply).performClick();
        assertEquals("请输入预定服务时间", toast());
        ((TextView) apply.findViewById(R.id.tv_ser_time)).setText("2049-01-15");
        type(apply, R.id.et_apply_unit, "示例风电公司");
        // Five digits fail the phone format check even with every other required field filled.
        type(apply, R.id.et_tel, "12345");
        apply.findViewById(R.id.tv_apply).performClick();
        assertEquals("请输入正确格式的联系电话", toast());
        // A refused submit keeps the form open.
        assertFalse(apply.isFinishing());
    }

    @Test
    public void serviceHistoryPagesByStatusAndOpensTheDetail() {
        token = Screens.signIn(server);
        // Twenty-six applications is one more than the first load shows, so the last one needs a
        // second load.
        for (int i = 1; i <= 26; i++) {
            JsonObject body = new JsonObject();
            body.addProperty("serviceType", "3");
            body.addProperty("contactPhone", "13800000001");
            body.addProperty("address", "机位" + i);
            server.state().call("POST", "serviceApply", new HashMap<>(), body, token);
        }
        SupportHistoryActivity activity = Robolectric.buildActivity(SupportHistoryActivity.class).setup().get();
        View waiting = page(activity, 0);
        // The first load stops at 25 rows; autoLoadMore fetches the next page, which brings the
        // count to 26.
        RecyclerView list = list(waiting, R.id.rcv, 25);
        ((SmartRefreshLayout) waiting.findViewById(R.id.refresh_layout)).autoLoadMore();
        list(waiting, R.id.rcv, 26);
        // Row 0 is the last application posted, 机位26, so the list runs newest first. The detail
        // starts only after a further step, hence the wait.
        row(list, 0).performClick();
        Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = next(activity, H5JsActivity.class);
        assertEquals("file:///android_asset/html/serviceDetail.html", detail.getStringExtra("url"));
        assertEquals("serviceDetail", detail.getStringExtra("handler"));
        JsonObject content = JsonParser.parseString(detail.getStringExtra("content")).getAsJsonObject();
        assertEquals("机位26", content.get("address").getAsString());
        // The stored code 3 reaches the detail as its service name.
        assertEquals("现场检测服务", content.get("serviceType").getAsString());
    }

    @Test
    public void questionHistoryShowsUnansweredAndAnsweredAndOpensTheAnswer() {
        token = Screens.signIn(server);
        // As the rows below show, the server state answers the first of these questions and not
        // the second, so each status page holds one row.
        ask("齿轮箱漏油怎么办");
        ask("齿轮箱颜色");
        QuestionHistoryActivity activity = Robolectric.buildActivity(QuestionHistoryActivity.class).setup().get();
        RecyclerView unanswered = list(page(activity, 0), R.id.rcv, 1);
        row(unanswered, 0).performClick();
        // An unanswered row still opens H5JsActivity, with its question in the content.
        assertTrue(next(activity, H5JsActivity.class).getStringExtra("content").contains("齿轮箱颜色"));

        RecyclerView answered = list(page(activity, 1), R.id.rcv, 1);
        row(answered, 0).performClick();
        Intent detail = next(activity, H5JsActivity.class);
        assertEquals("file:///android_asset/html/answerDetail.html", detail.getStringExtra("url"));
        assertEquals("answerDetail", detail.getStringExtra("handler"));
        JsonObject content = JsonParser.parseString(detail.getStringExtra("content")).getAsJsonObject();
        assertEquals("齿轮箱漏油怎么办", content.get("question").getAsString());
        // The answer entries carry their own file links, here a PDF on another host.
        assertEquals("https://support-server.example:28083/files/manual.pdf",
                content.getAsJsonArray("answer").get(0).getAsJsonObject().get("pdfUrl").getAsString());
    }

    @Test
    public void historyPagesTheSystemRestoresKeepTheirStatus() {
        token = Screens.signIn(server);
        ask("齿轮箱漏油怎么办");
        ask("齿轮箱颜色");
        // recreate destroys and rebuilds each activity as a configuration change would; the
        // rebuilt first page must still list the single row of its status.
        ActivityController<QuestionHistoryActivity> questions = Robolectric.buildActivity(QuestionHistoryActivity.class).setup();
        list(page(questions.get(), 0), R.id.rcv, 1);
        list(page(questions.recreate().get(), 0), R.id.rcv, 1);

        JsonObject body = new JsonObject();
        body.addProperty("serviceType", "3");
        body.addProperty("contactPhone", "13800000001");
        server.state().call("POST", "serviceApply", new HashMap<>(), body, token);
        ActivityController<SupportHistoryActivity> services = Robolectric.buildActivity(SupportHistoryActivity.class).setup();
        list(page(services.get(), 0), R.id.rcv, 1);
        list(page(services.recreate().get(), 0), R.id.rcv, 1);
    }

    /**
     * Depth-first search of a view tree that returns the first view of the type, and if text is
     * given, the first with that exact text. A non-null text needs a TextView kind as the type,
     * since the view is cast. Returns null when nothing matches.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
