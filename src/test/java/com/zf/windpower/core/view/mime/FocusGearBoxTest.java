/*
 * Exercises the followed-gearbox screens reached from the user tab, using MineScreens to log in,
 * tap through to each screen, build it, and read texts and toasts. The first test adds a gearbox
 * and waits for it as the list's single row. It then edits the fan number, checks the intent the
 * view button sends, and decodes the shown QR bitmap with ZXing. The second test checks the save
 * button's refusals in field order, then a blank fan number on the edit screen. Every screen a
 * test built is destroyed after it.
 */
package com.zf.windpower.core.view.mime;

import static com.zf.windpower.Screens.next;
import static com.zf.windpower.Screens.type;
import static com.zf.windpower.core.view.mime.MineScreens.open;
import static com.zf.windpower.core.view.mime.MineScreens.text;
import static com.zf.windpower.core.view.mime.MineScreens.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zf.windpower.R;
import com.zf.windpower.Screens;
import com.zf.windpower.ServerTest;
import com.zf.windpower.core.view.support.ProductActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J14: followed gearboxes: add one, edit its fan number, open its product page and its QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusGearBoxTest extends ServerTest {

    @After
    public void tearDown() {
        // Destroys every screen the test built, newest first, so none reacts to the next test's
        // events.
        MineScreens.closeAll();
    }

    private static FocusGearBoxListActivity openList() {
        MineFragment mine = MineScreens.logInToMine();
        // The tap on the focus entry must start FocusGearBoxListActivity, which open then builds
        // from that intent.
        return open(mine.requireActivity(), mine.requireView().findViewById(R.id.rl_focus), FocusGearBoxListActivity.class);
    }

    private static View row(FocusGearBoxListActivity list) {
        RecyclerView rows = list.findViewById(R.id.rcv_gear_box);
        // Runs pending main-thread work so the first row is laid out before its holder is read.
        MineScreens.idle();
        return rows.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Copies the bitmap's ARGB pixels row by row into one array, which RGBLuminanceSource turns
     * into grey levels. HybridBinarizer and QRCodeReader then read the code's text from those
     * levels.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void addEditViewAndShowTheCodeOfAFollowedGearbox() throws Exception {
        FocusGearBoxListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.rcv_gear_box);

        AddGearBoxActivity add = open(list, list.findViewById(R.id.iv_add), AddGearBoxActivity.class);
        type(add, R.id.et_product_code, "MC1001");
        type(add, R.id.et_series_number, "SN2020001");
        add.findViewById(R.id.tv_save).performClick();
        // The add screen closes once the save goes through, and the list then reloads to one row.
        Screens.waitFor(add::isFinishing);
        Screens.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("物料编码：MC1001", text(row(list), R.id.tv_name));

        ModifyFenCodeActivity edit = open(list, row(list).findViewById(R.id.ll_edit), ModifyFenCodeActivity.class);
        type(edit, R.id.et_fen_code, "F-07");
        edit.findViewById(R.id.tv_save).performClick();
        Screens.waitFor(edit::isFinishing);
        // The row's description updates asynchronously after the edit screen closes, so it is
        // polled.
        Screens.waitFor(() -> text(row(list), R.id.tv_des).equals("出厂编号：SN2020001 / 风机编号：F-07"));

        row(list).findViewById(R.id.ll_see).performClick();
        // The view button starts the product screen carrying both codes as extras.
        Intent product = next(list, ProductActivity.class);
        assertEquals("MC1001", product.getStringExtra("product_code"));
        assertEquals("SN2020001", product.getStringExtra("factory_code"));

        GearBoxCodeActivity code = open(list, row(list).findViewById(R.id.iv_qrcode), GearBoxCodeActivity.class);
        assertEquals("出厂编号：SN2020001 / 风机编号：F-07", text(code, R.id.tv_product_info));
        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // The payload carries the product code as i and the serial number as s.
        assertEquals("http://app.example:8088/wind/views/download.html?i=MC1001&s=SN2020001", decode(qr));
    }

    @Test
    public void blankCodesAndUnknownProductsAreRefused() {
        FocusGearBoxListActivity list = openList();
        AddGearBoxActivity add = open(list, list.findViewById(R.id.iv_add), AddGearBoxActivity.class);
        View save = add.findViewById(R.id.tv_save);
        // Each tap reports the first field still missing, so the toasts follow the field order.
        assertEquals("请输入物料编码", toastAfter(save));
        type(add, R.id.et_product_code, "MC1001");
        assertEquals("请输入出厂编号", toastAfter(save));
        type(add, R.id.et_series_number, "SN0000000");
        // A serial the server does not know gets a refusal toast after its reply, and the add
        // screen then closes.
        assertEquals("未找到该产品，请核对物料编码和出厂编号", toastAfter(save));
        Screens.waitFor(add::isFinishing);

        // The edit screen is started directly with an id and an existing fan number, without going
        // through a list row.
        ModifyFenCodeActivity.start(list, "1", "F-01");
        ModifyFenCodeActivity edit = MineScreens.build(ModifyFenCodeActivity.class, next(list, ModifyFenCodeActivity.class));
        // Whitespace counts as blank, so the save is refused and the screen stays open.
        type(edit, R.id.et_fen_code, "  ");
        assertEquals("请输入风机编号", toastAfter(edit.findViewById(R.id.tv_save)));
        assertFalse(edit.isFinishing());
    }
}
