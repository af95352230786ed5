/*
 * Runs the repair-report form for one product. The product comes from the launching intent and,
 * with the saved user info, pre-fills the form. Two horizontal photo strips (general photos up to
 * three, nameplate photo exactly one) each keep a trailing "add" tile. A tap on that tile checks
 * the camera permission, then offers camera or gallery. The chosen file goes to
 * mViewModel.handlePhoto, and a path that comes back on the EVENT_KEY_HANDLE_PHOTO bus key is
 * placed in whichever strip mViewModel.isMpPhoto names. Submitting runs a fixed chain: validate
 * the fields, upload the nameplate image, upload the other images in parallel and count
 * completions, then call mViewModel.repair(). The EVENT_KEY_REPORT event finishes the screen.
 */
package com.zf.windpower.core.view.report;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvinix.base.AbsLifecycleActivity;
import com.lorvinix.livedatas.LiveDataBus;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.zf.windpower.R;
import com.zf.windpower.adapter.BaseRecyclerAdapter;
import com.zf.windpower.adapter.PhotoAddAdapter;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.report.Factory;
import com.zf.windpower.core.data.pojo.report.FaultType;
import com.zf.windpower.core.data.pojo.report.PhotoVo;
import com.zf.windpower.core.data.pojo.user.FileData;
import com.zf.windpower.core.data.pojo.user.ProductAndAttention;
import com.zf.windpower.core.data.pojo.user.UserInfo;
import com.zf.windpower.core.data.source.ReportRepository;
import com.zf.windpower.core.vm.ReportRepairViewModel;
import com.zf.windpower.event.EventKey;
import com.zf.windpower.network.NetCallBack;
import com.zf.windpower.network.UploadFile;
import com.zf.windpower.util.CameraUtils;
import com.zf.windpower.util.FileUtil;
import com.zf.windpower.util.FormatCheckUtils;
import com.zf.windpower.util.PhotoUtil;
import com.zf.windpower.util.SPUtil;
import com.zf.windpower.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//        报修
public class ReportRepairActivity extends AbsLifecycleActivity<ReportRepairViewModel> {

    private ImageView backIv;
    private TextView reportTimeTv;
    private ImageView reportTimeSelectIv;
    private ImageView productCodeIv;
    private EditText productCodeEt;
    private EditText gearBoxModelEt;
    private EditText factoryCodeEt;
    private TextView mainEngineFactoryTv;
    private EditText windFieldEt;
    private EditText windFieldCodeEt;
    private EditText linkmanEt;
    private EditText phoneEt;
    private EditText desEt;
    private TextView submitTv;
    private TextView faultTypeTv;

    private RecyclerView recPhotoView, recMpView;
    private PhotoAddAdapter photoAddAdapter;
    private PhotoAddAdapter mpPhotoAddAdapter;
    private List<PhotoVo> photoList = new ArrayList<>();
    private List<PhotoVo> mpPhotoList = new ArrayList<>();

    /**
     * Set by goCamera before the camera opens and read back when onActivityResult receives request
     * code 3000; it stays null if the camera was never started.
     */
    private Uri currentCameraUri;
    private TextView selectTv;


    /**
     * The only place in this file that supplies the "product" extra. Callers must pass a non-null
     * product, because setUIData reads its fields without a null check.
     */
    public static void start(Context context, ProductAndAttention productAndAttention) {
        Intent starter = new Intent(context, ReportRepairActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("product", productAndAttention);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_reapir;
    }

    /**
     * Order matters here: the adapters and listeners are set up before any event can arrive, and
     * getIntentData must run before setUIData, which reads mViewModel.productAndAttention.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backIv = findViewById(R.id.iv_back);
        reportTimeTv = findViewById(R.id.tv_report_time);
        reportTimeSelectIv = findViewById(R.id.iv_report_time_select);
        productCodeIv = findViewById(R.id.iv_product_code);
        productCodeEt = findViewById(R.id.et_product_code);
        gearBoxModelEt = findViewById(R.id.et_gear_box_model);
        factoryCodeEt = findViewById(R.id.et_factory_code);
        mainEngineFactoryTv = findViewById(R.id.tv_main_engine_factory);
        windFieldEt = findViewById(R.id.et_wind_field);
        windFieldCodeEt = findViewById(R.id.et_wind_field_code);
        linkmanEt = findViewById(R.id.et_linkman);
        phoneEt = findViewById(R.id.et_phone);
        desEt = findViewById(R.id.et_des);
        faultTypeTv = findViewById(R.id.tv_fault_type);
        submitTv = findViewById(R.id.tv_submit);
        initPhotoRcv();
        initMpPhotoRcv();
        setOnClickListener();
        getIntentData();
        setUIData();
    }

    /**
     * The list starts with a single tile whose add flag is true. Real photos are later inserted at
     * index 0, so that tile always stays last.
     */
    private void initPhotoRcv() {
        recPhotoView = findViewById(R.id.rcv_photo);
        photoList.clear();
        PhotoVo photoVo = new PhotoVo();
        photoVo.add = true;
        photoList.add(photoVo);
        photoAddAdapter = new PhotoAddAdapter(this, photoList);
        recPhotoView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recPhotoView.setAdapter(photoAddAdapter);
        recPhotoView.setNestedScrollingEnabled(false);

        photoAddAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Only the add tile reacts; taps on real photos do nothing. The size counts the
                // tile too. Trace: [add] is 1, [p,add] is 2, [p,p,add] is 3, so a third photo is
                // allowed. The observer then removes the tile at size 4, leaving [p,p,p] with
                // nothing left to tap.
                if (photoAddAdapter.getList().get(position).add) {
                    if (photoAddAdapter.getList().size() <= 3) {
                        // The flag must be set before the picker opens, because the photo observer
                        // reads it later to decide which strip gets the result.
                        mViewModel.isMpPhoto = false;
                        toCamera();
                    }
                }
            }
        });
    }

    /**
     * Same layout as the general strip, but it is capped at one photo. From [add], one photo gives
     * [p,add]; the observer trims that to [p], so the add tile disappears.
     */
    private void initMpPhotoRcv() {
        recMpView = findViewById(R.id.rcv_nameplateImage);
        mpPhotoList.clear();
        PhotoVo photoVo = new PhotoVo();
        photoVo.add = true;
        mpPhotoList.add(photoVo);
        mpPhotoAddAdapter = new PhotoAddAdapter(this, mpPhotoList);
        recMpView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recMpView.setAdapter(mpPhotoAddAdapter);
        recMpView.setNestedScrollingEnabled(false);

        mpPhotoAddAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                if (mpPhotoAddAdapter.getList().get(position).add) {
                    // With the add tile present the list can only be [add] (size 1), so this check
                    // passes whenever the tile is showing.
                    if (mpPhotoAddAdapter.getList().size() <= 1) {
                        mViewModel.isMpPhoto = true;
                        toCamera();
                    }
                }
            }
        });
    }

    /**
     * Wires the static controls. The fault-type and engine-factory pickers are plain startActivity
     * calls: their choices come back through the LiveDataBus observers in dataObserver, not
     * through onActivityResult.
     */
    private void setOnClickListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        productCodeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an informational dialog only; it does not change any field.
                createHintDialog();
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });

        faultTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ReportRepairActivity.this, SelectFaultTypeActivity.class));
            }
        });

        mainEngineFactoryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ReportRepairActivity.this, SelectOEMActivity.class));
            }
        });
    }

    /**
     * Stores the product on the view model, so it is held there rather than in this activity.
     */
    private void getIntentData() {
        mViewModel.productAndAttention = getIntent().getParcelableExtra("product");
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops. Gearbox model,
     * engine factory, wind field name and code, and description are optional. The phone number
     * must be non-empty and pass FormatCheckUtils.isPhoneLegal.
     */
    private void verify() {
        if (TextUtils.isEmpty(productCodeEt.getText().toString().trim())) {
            ToastUtils.showToast("请输入物料编码");
            return;
        }
        if (TextUtils.isEmpty(factoryCodeEt.getText().toString().trim())) {
            ToastUtils.showToast("请输入出厂编号");
            return;
        }
        if (TextUtils.isEmpty(linkmanEt.getText().toString().trim())) {
            ToastUtils.showToast("请输入联系人");
            return;
        }
        if (TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
            ToastUtils.showToast("请输入联系电话");
            return;
        }

        if (!FormatCheckUtils.isPhoneLegal(phoneEt.getText().toString().trim())) {
            ToastUtils.showToast("请输入正确的联系电话");
            return;
        }

        // Only the label text is checked here. The matching id in mViewModel.repair.faultType is
        // written by the fault-type observer at the same moment as this text.
        if (TextUtils.isEmpty(faultTypeTv.getText().toString().trim())) {
            ToastUtils.showToast("请选择故障类型");
            return;
        }

        // Collects real nameplate photos, skipping the add tile and entries with empty urls. The
        // strip holds at most one, so only index 0 is uploaded.
        List<String> mpList = new ArrayList<>();
        if (mpPhotoList.size() > 0) {
            for (int i = 0; i < mpPhotoList.size(); i++) {
                PhotoVo photoVo = mpPhotoList.get(i);
                if (!photoVo.add && !TextUtils.isEmpty(photoVo.url)) {
                    mpList.add(photoVo.url);
                }
            }
        }
        if (mpList.isEmpty()) {
            ToastUtils.showToast("请上传铭牌照片");
            return;
        }
        // The trimmed form values are copied into mViewModel.repair before any upload starts. The
        // engine factory is sent as the display name shown in the text view.
        mViewModel.repair.materialCode = productCodeEt.getText().toString().trim();
        mViewModel.repair.model = gearBoxModelEt.getText().toString().trim();
        mViewModel.repair.seriesNumber = factoryCodeEt.getText().toString().trim();
        mViewModel.repair.fanFactory = mainEngineFactoryTv.getText().toString().trim();
        mViewModel.repair.windSiteName = windFieldEt.getText().toString().trim();
        mViewModel.repair.fanId = windFieldCodeEt.getText().toString().trim();
        mViewModel.repair.contactPerson = linkmanEt.getText().toString().trim();
        mViewModel.repair.contactPhone = phoneEt.getText().toString().trim();
        mViewModel.repair.description = desEt.getText().toString().trim();
        // Starts the upload chain. The nameplate always goes first, and the other photos are
        // uploaded only after it returns a fileId.
        uploadMPImage(mpList.get(0));
    }

    /**
     * Resets the completion counter each time the chain starts, so a second submit after a failure
     * starts counting from zero again.
     */
    private void otherImageUpload() {
        mViewModel.hasCompleteCount = 0;
        List<String> photoFileList = new ArrayList<>();
        if (photoList.size() > 0) {
            for (int i = 0; i < photoList.size(); i++) {
                PhotoVo photoVo = photoList.get(i);
                if (!photoVo.add && !TextUtils.isEmpty(photoVo.url)) {
                    photoFileList.add(photoVo.url);
                }
            }
        }
        // With no general photos, imageIds is left untouched and the report is sent right away.
        if (photoFileList.size() == 0) {
            submit();
        } else {
            // All uploads are started at once without waiting for each other. Completion is
            // tracked by comparing hasCompleteCount with needCompleteCount in uploadImage, and
            // imgIds collects the ids in the order the responses arrive.
            mViewModel.needCompleteCount = photoFileList.size();
            mViewModel.imgIds = new StringBuilder();
            for (int i = 0; i < photoFileList.size(); i++) {
                showLoading();
                uploadImage(photoFileList.get(i));
            }
        }
    }

    /**
     * The loading indicator opened here is closed by the EVENT_KEY_REPORT observer when the report
     * succeeds.
     */
    private void submit() {
        showLoading();
        mViewModel.repair();
    }


    /**
     * The user info is stored as JSON under "user_info". When it is present it fills the contact
     * name and phone, which the user can still edit. An empty value leaves both fields blank.
     */
    private void setUIData() {
        String userInfoJson = SPUtil.getString("user_info", "");
        if (!TextUtils.isEmpty(userInfoJson)) {
            UserInfo userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
            linkmanEt.setText(userInfo.nickName);
            phoneEt.setText(userInfo.mobile);
        }
        // These three fields are filled from the intent product each time the screen is created.
        productCodeEt.setText(mViewModel.productAndAttention.materialCode);
        gearBoxModelEt.setText(mViewModel.productAndAttention.model);
        factoryCodeEt.setText(mViewModel.productAndAttention.seriesNumber);
    }

    /**
     * The upload callbacks post to the UI thread before touching views or the view model. The
     * loading indicator is shown here and hidden on either outcome.
     */
    private void uploadMPImage(String filePath) {
        showLoading();
        UploadFile.uploadFile(new File(filePath), FileUtil.getFileName(filePath), new NetCallBack<FileData>() {
            @Override
            public void onSuccess(FileData fileData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingSuc();
                        // A response counts as success only when it carries a non-empty fileId.
                        // Otherwise a failure toast is shown and the chain stops, leaving the form
                        // as it is.
                        if (fileData.data != null && !TextUtils.isEmpty(fileData.data.fileId)) {
                            mViewModel.repair.nameplateImageId = fileData.data.fileId;
                            otherImageUpload();
                        } else {
                            ToastUtils.showToast("上传铭牌图片失败");
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingSuc();
                        ToastUtils.showToast(msg);
                    }
                });
            }
        });
    }

    /**
     * The success path does not hide the loading indicator; it stays visible until the report
     * result arrives or an upload error closes it.
     */
    private void uploadImage(String filePath) {
        UploadFile.uploadFile(new File(filePath), FileUtil.getFileName(filePath), new NetCallBack<FileData>() {
            @Override
            public void onSuccess(FileData fileData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fileData.data != null && !TextUtils.isEmpty(fileData.data.fileId)) {
                            // Only responses that carry a fileId are counted, so submit fires only
                            // after every upload has returned one.
                            mViewModel.hasCompleteCount++;
                            mViewModel.imgIds.append(fileData.data.fileId).append(",");
                            if (mViewModel.hasCompleteCount == mViewModel.needCompleteCount) {
                                // Drops the trailing comma. For example, ids "a" and "b" give
                                // "a,b," and then "a,b". The result is never empty here, because
                                // this branch runs only after at least one id has been appended.
                                mViewModel.repair.imageIds = mViewModel.imgIds.substring(0, mViewModel.imgIds.length() - 1);
                                submit();
                            }
                        } else {
                            showLoadingSuc();
                            ToastUtils.showToast("上传图片失败");
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingSuc();
                        ToastUtils.showToast(msg);
                    }
                });
            }
        });
    }


    /**
     * Both strips go through here; which strip is being filled is already stored in
     * mViewModel.isMpPhoto.
     */
    private void toCamera() {
        cameraPermissions();
    }


    /**
     * Before API 23, camera permission is granted at install time, so the dialog opens directly.
     * On newer versions the permission is requested only if it is not already held. A refusal
     * shows a toast, and no dialog appears.
     */
    public void cameraPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(this);
            if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                rxPermissions
                        .request(Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                createPhotoSelectDialog();
                            } else {
                                ToastUtils.showToast("请打开权限！");
                            }
                        });
            } else {
                createPhotoSelectDialog();
            }
        } else {
            createPhotoSelectDialog();
        }
    }


    /**
     * The current time in milliseconds gives each capture a distinct name. The returned uri is
     * kept so the result handler can find the file.
     */
    private void goCamera() {
        currentCameraUri = CameraUtils.openCamera(this, "" + System.currentTimeMillis(), "windpower");
    }


    /**
     * Opens a gallery picker that allows one pick at a time and does not remember earlier picks.
     * Its result comes back under request code 2083, as a list of paths.
     */
    private void goPhotos() {
        ISListConfig config = new ISListConfig.Builder()
                // 是否多选, 默认true
                .multiSelect(true)

                .rememberSelected(false)

                // “确定”按钮背景色
                .btnBgColor(Color.parseColor("#349EEF"))

                // “确定”按钮文字颜色
                .btnTextColor(Color.WHITE)

                // 使用沉浸式状态栏
                .statusBarColor(Color.parseColor("#349EEF"))

                // 返回图标ResId
                .backResId(R.drawable.ic_back)

                .title("选择照片")

                .titleColor(Color.WHITE)

                .titleBgColor(Color.parseColor("#349EEF"))

                .maxNum(1)
                // 第一个是否显示相机，默认true
                .needCamera(false)
                .build();

        ISNav.getInstance().toListActivity(this, config, PhotoUtil.PHOTO_SUCCESS);
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Makes the status and navigation bars translucent, and switches the status-bar icons to
        // dark on light backgrounds.
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarColor(R.color.translucent)     //通过设置一个颜色来改变状态栏的颜色
                .navigationBarColor(R.color.translucent) //通过设置一个颜色来改变导航栏的颜色
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
    }

    @Override
    protected void dataObserver() {
        LiveDataBus.get().with(EventKey.EVENT_KEY_SELECT_FACTORY, Factory.class)
                .observe(this, factory -> {
                    // Only the display name is kept; verify later copies this text into
                    // repair.fanFactory.
                    mainEngineFactoryTv.setText(factory.name);
                });
        LiveDataBus.get().with(EventKey.EVENT_KEY_SELECT_FAULT_TYPE, FaultType.class)
                .observe(this, faultType -> {
                    faultTypeTv.setText(faultType.fullname);
                    // The id is stored as a string, alongside the label that verify checks.
                    mViewModel.repair.faultType = faultType.id + "";
                });
        LiveDataBus.get().with(EventKey.EVENT_KEY_HANDLE_PHOTO, String.class)
                .observe(this, url -> {
                    // Hides the loading indicator even when the url is empty and nothing is added.
                    showLoadingSuc();
                    if (mViewModel.isMpPhoto) {
                        if(!TextUtils.isEmpty(url)){
                            PhotoVo photoVo = new PhotoVo();
                            photoVo.url = url;
                            photoVo.add = false;
                            // Inserting at index 0 keeps the add tile last. Reaching size 2 means
                            // [photo, add], so the tile at index 1 is dropped and the single
                            // nameplate slot is full.
                            mpPhotoList.add(0, photoVo);
                            if (mpPhotoList.size() == 2) {
                                mpPhotoList.remove(1);
                            }
                            mpPhotoAddAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if(!TextUtils.isEmpty(url)){
                            PhotoVo photoVo = new PhotoVo();
                            photoVo.url = url;
                            photoVo.add = false;
                            photoList.add(0, photoVo);
                            // Size 4 means three photos plus the tile, so the tile at index 3 is
                            // removed and the strip stops offering more.
                            if (photoList.size() == 4) {
                                photoList.remove(3);
                            }
                            photoAddAdapter.notifyDataSetChanged();
                        }
                    }
                });
        LiveDataBus.get().with(ReportRepository.EVENT_KEY_REPORT, CommonVo.class)
                .observe(this, commonVo -> {
                    showLoadingSuc();
                    ToastUtils.showToast("报修成功！");
                    startActivity(new Intent(this, ReportHistoryActivity.class));
                    finish();
                });

    }


    /**
     * The bottom sheet cannot be dismissed by tapping outside, only by one of its three buttons or
     * the back key. The key listener returns false, so the back key gets its default handling.
     */
    private void createPhotoSelectDialog() {
        new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_photo_select)
                .setScreenWidthAspect(this, 0.95f)
                .setGravity(Gravity.BOTTOM)
                .setTag("PhotoSelectDialog")
                .setDimAmount(0.6f)
                .setCancelableOutside(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                })
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                    }
                })
                .addOnClickListener(R.id.tv_cancel,
                        R.id.tv_1,
                        R.id.tv_2)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        // tv_1 captures with the camera and tv_2 opens the gallery. Each closes
                        // the sheet right after starting its screen.
                        switch (view.getId()) {
                            case R.id.tv_1:
                                goCamera();
                                tDialog.dismiss();
                                break;
                            case R.id.tv_2:
                                goPhotos();
                                tDialog.dismiss();
                                break;

                            case R.id.tv_cancel:
                                tDialog.dismiss();
                                break;
                        }
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return false;
                    }
                })
                .create()
                .show();
    }


    /**
     * Centered dialog with no buttons wired; tapping outside is the way to close it.
     */
    private void createHintDialog() {
        new TDialog.Builder(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_image_hint)
                .setScreenWidthAspect(this, 0.9f)
                .setGravity(Gravity.CENTER)
                .setTag("createHintDialog")
                .setDimAmount(0.6f)
                .setCancelableOutside(true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                })
                .setOnBindViewListener(new OnBindViewListener() {
                    @Override
                    public void bindView(BindViewHolder viewHolder) {
                    }
                })
                .create()
                .show();
    }

    /**
     * Three request codes feed the same mViewModel.handlePhoto path. Code 3000 uses the stored
     * camera uri, resolved to a file path. Code 2082 reads a single "result" string. Code 2083
     * reads the gallery's "result" list. Cancelled results and missing data are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == CameraUtils.REQUEST_CODE_CAMERA) {
            if (currentCameraUri != null) {
                // The system is updated with the new capture first, and then the uri is turned
                // into a file path for handlePhoto.
                CameraUtils.updateSystem(this, currentCameraUri);
                String filePath = CameraUtils.getRealPathFromURI(this, currentCameraUri);
                mViewModel.handlePhoto(filePath);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == PhotoUtil.CAMERA_SUCCESS) {
            if (data != null) {
                String filePath = data.getStringExtra("result");
                mViewModel.handlePhoto(filePath);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == PhotoUtil.PHOTO_SUCCESS) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("result");
                if (pathList != null && pathList.size() > 0) {
                    // Each path is handled separately. Because each one goes through the bus
                    // observer, a strip that is already full drops its add tile and keeps only its
                    // limit of photos.
                    for (int i = 0; i < pathList.size(); i++) {
                        mViewModel.handlePhoto(pathList.get(i));
                    }
                }
            }
        }
    }

}
