/*
 * Tests fault reporting against the test server. The report form is tested in the main screen's
 * second tab (ReportFragment) and in ReportRepairActivity started from ProductActivity. Each case
 * signs in, keeping the token for server calls made straight from the test. Every screen the app
 * starts is rebuilt from its started intent by open, and its choice flows back into the form.
 * Photos go through PhotoSelectDialog, with results fed back by receiveResult. After a submit, the
 * newest repair is read back from the server and compared field by field. The history case seeds
 * repairs directly on the server and checks paging, the detail page and restored pages.
 */
package com.zf.windpower.core.view.report;

import static com.zf.windpower.Screens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvinix.http.HttpHelper;
import com.lorvinix.livedatas.LiveDataBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;
import com.zf.windpower.R;
import com.zf.windpower.Screens;
import com.zf.windpower.ServerTest;
import com.zf.windpower.adapter.PhotoAddAdapter;
import com.zf.windpower.core.data.pojo.report.FaultType;
import com.zf.windpower.core.data.pojo.report.PhotoVo;
import com.zf.windpower.core.view.main.MainActivity;
import com.zf.windpower.core.view.support.ProductActivity;
import com.zf.windpower.event.EventKey;
import com.zf.windpower.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * J18 to J20 against the server replacement: the fault report form in the main screen's tab, the
 * same form from a product page, and the report history with its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends ServerTest {
    /**
     * Set by each case from Screens.signIn and sent with every server call made through call and
     * latestRepairId, so those calls run as the signed-in user.
     */
    private String token;

    @Before
    public void setUp() {
        // Grants camera, audio and storage permissions on the application before each case, so the
        // flows under test run with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the started app runs, decoding the photos for real
    public void reportFromTheTabWithPickedValuesAndPhotos() throws IOException {
        token = Screens.signIn(server);
        // Follows product 1 on the server before the main screen starts, so the gear box list
        // picked from later has a row to choose.
        call("POST", "productAttention", "productId", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        View form = reportFragment(main).requireView();
        // The contact phone and name come prefilled from the signed-in user once the fragment has
        // loaded.
        Screens.waitFor(() -> text(form, R.id.et_phone).equals("13800000001"));
        assertEquals("示例用户", text(form, R.id.et_linkman));

        form.findViewById(R.id.tv_select).performClick();
        clickRow(open(main, SelectGearBoxActivity.class), R.id.rcv_gear_box, 0);
        Screens.waitFor(() -> text(form, R.id.et_product_code).equals("MC1001"));
        assertEquals("SN2020001", text(form, R.id.et_factory_code));

        form.findViewById(R.id.tv_main_engine_factory).performClick();
        SelectOEMActivity oem = open(main, SelectOEMActivity.class);
        // Row 3 of the factory list opens an input dialog for a typed name instead of returning a
        // listed one.
        clickRow(oem, R.id.rcv_oem, 3);
        View input = dialog(oem, "dialogInput");
        ((EditText) input.findViewById(R.id.et_input)).setText("自填整机厂");
        input.findViewById(R.id.tv_confirm).performClick();
        Screens.waitFor(() -> text(form, R.id.tv_main_engine_factory).equals("自填整机厂"));

        form.findViewById(R.id.tv_fault_type).performClick();
        SelectFaultTypeActivity faults = open(main, SelectFaultTypeActivity.class);
        clickRow(faults, R.id.rcv_fault_type, 1);
        // Two rows are tapped before confirming, and the form ends up with the single fault name
        // checked below.
        clickRow(faults, R.id.rcv_fault_type, 0);
        dialog(faults, "selectFaultType").findViewById(R.id.tv_confirm).performClick();
        Screens.waitFor(() -> text(form, R.id.tv_fault_type).equals("输入端漏油"));

        // The nameplate from the camera: a large picture, so Luban writes a smaller copy.
        RecyclerView nameplate = form.findViewById(R.id.rcv_nameplateImage);
        // Row 0 of the empty nameplate list is the slot that opens the photo dialog.
        clickRow(nameplate, 0);
        dialog(main, "PhotoSelectDialog").findViewById(R.id.tv_1).performClick();
        Intent capture = shadowOf(main).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the capture where the app expects it: under Pictures/windpower in the
        // external files folder, named by the Uri's last segment.
        File shot = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "windpower/" + output.getLastPathSegment());
        // A noisy 1600x1200 picture, well over the compression threshold, so the stored url points
        // at Luban's smaller copy.
        jpeg(shot, 1600, 1200);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        Screens.waitFor(() -> photos(nameplate).get(0).url != null);
        assertTrue(photos(nameplate).get(0).url.contains("luban"));
        assertEquals(1, photos(nameplate).size());

        // Two pictures from the gallery, then one is deleted again.
        RecyclerView others = form.findViewById(R.id.rcv_photo);
        for (int i = 0; i < 2; i++) {
            // The last row is always the add slot, so each pass adds one picture: the list size
            // goes from 1 to 2, then 3 (two photos plus the slot).
            clickRow(others, photos(others).size() - 1);
            dialog(main, "PhotoSelectDialog").findViewById(R.id.tv_2).performClick();
            Intent pick = shadowOf(main).getNextStartedActivity();
            File picture = jpeg(new File(main.getCacheDir(), "gallery" + i + ".jpg"), 200, 150);
            ArrayList<String> result = new ArrayList<>(Collections.singletonList(picture.getPath()));
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", result));
            // Copied into an effectively final local so the lambda can read it.
            int size = i + 2;
            Screens.waitFor(() -> photos(others).size() == size);
        }
        Screens.waitFor(() -> others.findViewHolderForAdapterPosition(0) != null);
        others.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_del).performClick();
        // Deleting the first photo leaves one photo plus the add slot, giving 2.
        assertEquals(2, photos(others).size());

        form.findViewById(R.id.tv_submit).performClick();
        // A successful submit starts ReportHistoryActivity; waiting for it also waits for the
        // uploads and the post.
        Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Screens.next(main, ReportHistoryActivity.class);
        assertEquals("\u62a5\u4fee\u6210\u529f\uff01", ShadowToast.getTextOfLatestToast());
        // After the submit the form is reset: product code empty, nameplate list back to one empty
        // slot.
        assertEquals("", text(form, R.id.et_product_code));
        assertEquals(1, photos(nameplate).size());
        assertNull(photos(nameplate).get(0).url);

        JsonObject detail = detailOfLatestRepair();
        assertEquals("MC1001", detail.get("materialCode").getAsString());
        assertEquals("自填整机厂", detail.get("fanFactory").getAsString());
        assertEquals("输入端漏油", detail.get("faultName").getAsString());
        assertTrue(detail.get("nameplateImageUrl").getAsString().startsWith("upload/"));
        // Only one image reaches the server, because the deleted photo is not sent.
        assertEquals(1, detail.getAsJsonArray("images").size());
    }

    @Test
    public void theFormRefusesEachMissingField() {
        token = Screens.signIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        View form = reportFragment(main).requireView();
        Screens.waitFor(() -> text(form, R.id.et_phone).equals("13800000001"));
        ((EditText) form.findViewById(R.id.et_phone)).setText("");
        // The three arrays are parallel: step i sets fields[i] to values[i], submits, and expects
        // toasts[i]. The fourth step leaves the phone empty and the fifth sets it to 12345, so the
        // two phone messages differ.
        int[] fields = {R.id.et_linkman, R.id.et_product_code, R.id.et_factory_code, R.id.et_linkman, R.id.et_phone, R.id.et_phone};
        String[] values = {"", "MC1001", "SN2020001", "联系人", "12345", "13800000001"};
        String[] toasts = {"\u8bf7\u8f93\u5165\u7269\u6599\u7f16\u7801", "\u8bf7\u8f93\u5165\u51fa\u5382\u7f16\u53f7",
                "\u8bf7\u8f93\u5165\u8054\u7cfb\u4eba", "\u8bf7\u8f93\u5165\u8054\u7cfb\u7535\u8bdd",
                "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8054\u7cfb\u7535\u8bdd", "\u8bf7\u9009\u62e9\u6545\u969c\u7c7b\u578b"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
            form.findViewById(R.id.tv_submit).performClick();
            // Runs the posted work so the toast exists before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        FaultType faultType = new FaultType();
        faultType.id = 3;
        faultType.fullname = "油温过高";
        // Posts the fault type straight onto LiveDataBus, bypassing the select screen; the form
        // takes it as if it had been picked.
        LiveDataBus.get().with(EventKey.EVENT_KEY_SELECT_FAULT_TYPE).postValue(faultType);
        Screens.waitFor(() -> text(form, R.id.tv_fault_type).equals("油温过高"));
        form.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\u8bf7\u4e0a\u4f20\u94ed\u724c\u7167\u7247", ShadowToast.getTextOfLatestToast());
        // Without a nameplate photo the submit is refused and no screen is started.
        assertNull(shadowOf(main).peekNextStartedActivity());

        // With the server gone, the factory and fault-type lists tell why they stay empty.
        server.stop();
        // Each list activity is built with the server stopped and must show some toast instead of
        // loading quietly.
        for (Class<? extends Activity> list : List.of(SelectOEMActivity.class, SelectFaultTypeActivity.class)) {
            ShadowToast.reset();
            Robolectric.buildActivity(list).setup();
            Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        }
    }

    @Test
    public void reportFromAProductPage() throws IOException {
        token = Screens.signIn(server);
        // The main screen keeps the signed-in user for the forms.
        SPUtil.putString("user_info", call("GET", "appUser").get("data").toString());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra("product_code", "MC1002").putExtra("factory_code", "SN2021007");
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, start).setup().get();
        // Waits until the product page has loaded its code before the repair button is tapped.
        Screens.waitFor(() -> ((TextView) product.findViewById(R.id.tv_product_code)).getText().toString().equals("MC1002"));
        product.findViewById(R.id.tv_to_repair).performClick();
        ReportRepairActivity form = open(product, ReportRepairActivity.class);
        // The decor view lets the View-based text helper read fields of the activity.
        View root = form.getWindow().getDecorView();
        assertEquals("SN2021007", text(root, R.id.et_factory_code));
        // The factory number and gearbox model arrive prefilled from the product page.
        assertEquals("FZ3000", text(root, R.id.et_gear_box_model));

        form.findViewById(R.id.tv_main_engine_factory).performClick();
        // Row 1 returns a listed factory name directly, without the input dialog that row 3 opens.
        clickRow(open(form, SelectOEMActivity.class), R.id.rcv_oem, 1);
        form.findViewById(R.id.tv_fault_type).performClick();
        SelectFaultTypeActivity faults = open(form, SelectFaultTypeActivity.class);
        clickRow(faults, R.id.rcv_fault_type, 2);
        dialog(faults, "selectFaultType").findViewById(R.id.tv_confirm).performClick();
        Screens.waitFor(() -> text(root, R.id.tv_fault_type).equals("油温过高"));
        assertEquals("示例整机厂B", text(root, R.id.tv_main_engine_factory));

        clickRow(form, R.id.rcv_nameplateImage, 0);
        dialog(form, "PhotoSelectDialog").findViewById(R.id.tv_2).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        File picture = jpeg(new File(form.getCacheDir(), "nameplate.jpg"), 200, 150);
        ArrayList<String> result = new ArrayList<>(Collections.singletonList(picture.getPath()));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        RecyclerView nameplate = form.findViewById(R.id.rcv_nameplateImage);
        Screens.waitFor(() -> photos(nameplate).get(0).url != null);
        RecyclerView others = form.findViewById(R.id.rcv_photo);
        // With no photos yet, row 0 of the other photos list is the add slot; one picked picture
        // makes the size 2.
        clickRow(others, 0);
        dialog(form, "PhotoSelectDialog").findViewById(R.id.tv_2).performClick();
        pick = shadowOf(form).getNextStartedActivity();
        result = new ArrayList<>(Collections.singletonList(jpeg(new File(form.getCacheDir(), "other.jpg"), 200, 150).getPath()));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        Screens.waitFor(() -> photos(others).size() == 2);

        // A photo answered as uploaded but without a file id stops the report with a message.
        String address = System.getProperty(HttpHelper.SERVER_PROPERTY);
        // Two canned answers: the first upload gets a fileId, and the next a 200 code with no
        // data.
        HttpServer uploads = answering("{\"code\":200,\"data\":{\"fileId\":\"a1\"}}", "{\"code\":200}");
        ShadowToast.reset();
        form.findViewById(R.id.tv_submit).performClick();
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("上传图片失败", ShadowToast.getTextOfLatestToast());
        ViewGroup content = form.findViewById(android.R.id.content);
        // The content frame's last child must be hidden after the failure, so nothing is left
        // covering the form.
        assertEquals(View.GONE, content.getChildAt(content.getChildCount() - 1).getVisibility());
        uploads.stop(0);
        System.setProperty(HttpHelper.SERVER_PROPERTY, address);

        // Against the real server again, the same submit succeeds and finishes the form.
        form.findViewById(R.id.tv_submit).performClick();
        Screens.waitFor(form::isFinishing);
        assertEquals("报修成功！", ShadowToast.getTextOfLatestToast());
        Screens.next(form, ReportHistoryActivity.class);
        JsonObject detail = detailOfLatestRepair();
        assertEquals("SN2021007", detail.get("seriesNumber").getAsString());
        assertEquals("示例用户", detail.get("contactPerson").getAsString());
        assertEquals("油温过高", detail.get("faultName").getAsString());
        assertEquals("示例整机厂B", detail.get("fanFactory").getAsString());
    }

    @Test
    public void historyTabsPageAndOpenTheDetail() {
        token = Screens.signIn(server);
        // Uploads three bytes to get a file id for the first repair's nameplate.
        String fileId = JsonParser.parseString(server.state().upload("plate.jpg", "image/jpeg", new byte[]{1, 2, 3}).json)
                .getAsJsonObject().getAsJsonObject("data").get("fileId").getAsString();
        call("POST", "repair", "materialCode", "MC1002", "seriesNumber", "SN2021007", "nameplateImageId", fileId);
        // The first repair is moved to status "2" and the second to "3"; the 26 repairs after them
        // stay in the status they were created with.
        server.state().moveRepair(latestRepairId(), "2");
        call("POST", "repair", "materialCode", "MC1002", "seriesNumber", "SN2021007");
        server.state().moveRepair(latestRepairId(), "3");
        // Twenty-six repairs, one more than the 25 rows the first page shows, so loading more
        // brings the 26th.
        for (int i = 0; i < 26; i++) {
            call("POST", "repair", "materialCode", "MC1001", "seriesNumber", "SN2020001");
        }
        ActivityController<ReportHistoryActivity> controller = Robolectric.buildActivity(ReportHistoryActivity.class).setup();
        ReportHistoryActivity history = controller.get();
        ViewPager pager = history.findViewById(R.id.viewpager);
        RecyclerView waiting = page(history, 0).findViewById(R.id.rcv), doing = page(history, 1).findViewById(R.id.rcv);
        Screens.waitFor(() -> waiting.getAdapter().getItemCount() == 25 && doing.getAdapter().getItemCount() == 1);
        ((SmartRefreshLayout) page(history, 0).findViewById(R.id.refresh_layout)).autoLoadMore();
        Screens.waitFor(() -> waiting.getAdapter().getItemCount() == 26);
        RecyclerView done = page(history, 2).findViewById(R.id.rcv);
        Screens.waitFor(() -> done.getAdapter().getItemCount() == 1);

        pager.setCurrentItem(1);
        // Page 1 holds the one repair moved to status "2", which carries the nameplate.
        clickRow(doing, 0);
        Screens.waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent detailPage = shadowOf(history).getNextStartedActivity();
        assertEquals("file:///android_asset/html/FaultReportDetail.html", detailPage.getStringExtra("url"));
        assertEquals("faultReportDetail", detailPage.getStringExtra("handler"));
        JsonObject content = JsonParser.parseString(detailPage.getStringExtra("content")).getAsJsonObject();
        assertEquals("SN2021007", content.get("seriesNumber").getAsString());
        assertEquals("处理中", content.get("status").getAsString());
        // The detail page gets the nameplate as an absolute url on the file host, built from the
        // stored upload/ path.
        assertTrue(content.get("nameplateImageUrl").getAsString().startsWith("https://files.example:28083/upload/"));

        // The pages the system restores keep their status and start again from their first page.
        RecyclerView restored = page(controller.recreate().get(), 1).findViewById(R.id.rcv);
        // The restored page 1 loads its single repair again from its first page.
        Screens.waitFor(() -> restored.getAdapter().getItemCount() == 1);
    }

    // ---- helpers ----

    private JsonObject call(String method, String route, String... pairs) {
        // Pairs are read as key then value, two at a time; an odd count would throw on the last
        // key.
        JsonObject body = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            body.addProperty(pairs[i], pairs[i + 1]);
        }
        // No query parameters; the JSON body and the signed-in token go to the server state, and
        // its answer is parsed as an object.
        return JsonParser.parseString(server.state().call(method, route, Map.of(), body, token).json).getAsJsonObject();
    }

    private String latestRepairId() {
        // Asks for one row at offset 0 and returns that row's repairId.
        JsonArray rows = JsonParser.parseString(server.state().call("GET", "repairs", Map.of("offset", "0", "limit", "1"),
                new JsonObject(), token).json).getAsJsonObject().getAsJsonArray("data");
        return rows.get(0).getAsJsonObject().get("repairId").getAsString();
    }

    private JsonObject detailOfLatestRepair() {
        return call("GET", "repairs/" + latestRepairId()).getAsJsonObject("data");
    }

    private static ReportFragment reportFragment(FragmentActivity activity) {
        // Waits until the fragment is attached and its view is created before handing it back.
        Screens.waitFor(() -> find(activity) != null && find(activity).getView() != null);
        return find(activity);
    }

    private static ReportFragment find(FragmentActivity activity) {
        // Returns the first ReportFragment the activity's fragment manager holds, or null when
        // there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReportFragment) {
                return (ReportFragment) f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the intent `from` last started, which Screens.next checks against type, and builds
        // and sets up the real activity from it.
        return Robolectric.buildActivity(type, Screens.next(from, type)).setup().get();
    }

    private static void clickRow(Activity activity, int listId, int position) {
        clickRow((RecyclerView) activity.findViewById(listId), position);
    }

    private static void clickRow(RecyclerView list, int position) {
        // Waits until the row is laid out, since its view holder is null before that.
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static View dialog(FragmentActivity activity, String tag) {
        // The tag must name a DialogFragment whose view already exists before the view is
        // returned.
        Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) instanceof DialogFragment
                && activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    private static List<PhotoVo> photos(RecyclerView list) {
        return ((PhotoAddAdapter) list.getAdapter()).getList();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A noisy JPEG, so that a large one really is larger than Luban's 100 KB threshold. */
    private static File jpeg(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same pixels on every run; random colours keep JPEG from
        // compressing much, so the file size grows with the area (1600x1200 against 200x150).
        Random random = new Random(7);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, random.nextInt(0xFFFFFF));
            }
        }
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
