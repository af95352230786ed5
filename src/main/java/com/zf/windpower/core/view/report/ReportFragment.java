/*
 * Collects a gearbox repair report: the user types fields, picks gear box, main engine factory and
 * fault type in separate activities, and adds up to three general photos and one nameplate photo
 * from camera or gallery. Picked values and photo urls come back through LiveDataBus observers
 * registered in dataObserver. The fault type id is written straight into mViewModel.repair. On
 * submit, verify checks the required fields and copies them into mViewModel.repair, uploads the
 * nameplate image, then uploads the other photos in parallel, and calls mViewModel.repair() only
 * after every id is back. The EVENT_KEY_REPORT observer then clears the form and opens the report
 * history.
 */
package com.zf.windpower.core.view.report;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.lorvinix.base.AbsLifecycleFragment;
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
import com.zf.windpower.core.data.pojo.report.GearBox;
import com.zf.windpower.core.data.pojo.report.PhotoVo;
import com.zf.windpower.core.data.pojo.report.Repair;
import com.zf.windpower.core.data.pojo.user.FileData;
import com.zf.windpower.core.data.pojo.user.UserInfo;
import com.zf.windpower.core.data.source.ReportRepository;
import com.zf.windpower.core.vm.ReportViewModel;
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

/**
 * Uses ReportViewModel as the shared state for a whole submission: repair holds the report being
 * built, isMpPhoto routes the next photo to one of the two lists, and hasCompleteCount,
 * needCompleteCount and imgIds track the parallel uploads.
 */
public class ReportFragment extends AbsLifecycleFragment<ReportViewModel> {

    private TextView selectTv;
    private TextView reportTimeTv;
    private ImageView reportTimeSelectIv;
    private EditText productCodeEt;
    private ImageView productCodeIv;
    private EditText gearBoxModelEt;
    private EditText factoryCodeEt;
    private EditText windFieldEt;
    private EditText windFieldCodeEt;
    private EditText linkmanEt;
    private EditText phoneEt;
    private TextView faultTypeTv;
    private EditText desEt;
    private RecyclerView recPhotoView;
    private RecyclerView recMpView;
    private PhotoAddAdapter photoAddAdapter;
    private PhotoAddAdapter mpPhotoAddAdapter;
    /**
     * Tiles for the general photos. An entry with add true is the add tile and always stays last,
     * because real photos are inserted at index 0; the list never holds more than three real
     * photos.
     */
    private List<PhotoVo> photoList = new ArrayList<>();
    /**
     * Tiles for the nameplate photo, built like photoList but capped at one real photo; verify
     * accepts the report only when this list has a non-add entry with a url.
     */
    private List<PhotoVo> mpPhotoList = new ArrayList<>();
    private TextView submitTv;
    private TextView mainEngineFactoryTv;
    /**
     * Fallback source for the contact fields, used only when no user_info JSON is stored.
     */
    private UserInfo userInfo;

    /**
     * Can be called before initView; setUIData does nothing while the views are unbound, and
     * initView calls it again once they exist.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        setUIData();
    }


    /**
     * Resets the form and the repair, then refills contact name and phone from the stored user
     * info so they survive the reset.
     */
    public void clearData() {
        clearUI();
        setUIData();
    }

    public static ReportFragment newInstance() {
        return new ReportFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_report;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        // Makes the status and navigation bars translucent for the hosting activity.
        ImmersionBar.with(getActivity())
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .init();

        selectTv = getViewById(R.id.tv_select);
        reportTimeTv = getViewById(R.id.tv_report_time);
        reportTimeSelectIv = getViewById(R.id.iv_report_time_select);
        productCodeEt = getViewById(R.id.et_product_code);
        productCodeIv = getViewById(R.id.iv_product_code);
        // Only opens the hint dialog; no field is changed.
        productCodeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createHintDialog();
            }
        });
        gearBoxModelEt = getViewById(R.id.et_gear_box_model);
        factoryCodeEt = getViewById(R.id.et_factory_code);
        mainEngineFactoryTv = getViewById(R.id.tv_main_engine_factory);
        // The main engine factory and fault type texts are set only from the matching LiveDataBus
        // events in dataObserver; these clicks just open the picker activities.
        mainEngineFactoryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SelectOEMActivity.class));
            }
        });
        windFieldEt = getViewById(R.id.et_wind_field);
        windFieldCodeEt = getViewById(R.id.et_wind_field_code);
        linkmanEt = getViewById(R.id.et_linkman);
        phoneEt = getViewById(R.id.et_phone);
        faultTypeTv = getViewById(R.id.tv_fault_type);
        faultTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SelectFaultTypeActivity.class));
            }
        });
        desEt = getViewById(R.id.et_des);
        initPhotoRcv();
        initMpPhotoRcv();

        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SelectGearBoxActivity.class));
            }
        });
        submitTv = getViewById(R.id.tv_submit);
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });

        // Prefills contact name and phone once the views are bound.
        setUIData();
    }

    /**
     * Starts the general photo list with only the add tile and shows it in a horizontal list
     * inside the scrolling form.
     */
    private void initPhotoRcv() {
        recPhotoView = getViewById(R.id.rcv_photo);

        photoList.clear();
        PhotoVo vo = new PhotoVo();
        vo.add = true;
        photoList.add(vo);
        photoAddAdapter = new PhotoAddAdapter(getActivity(), photoList);
        recPhotoView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recPhotoView.setAdapter(photoAddAdapter);
        recPhotoView.setNestedScrollingEnabled(false);
        photoAddAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                // Only a tap on the add tile starts a capture; taps on photo tiles do nothing.
                // Setting isMpPhoto to false makes the photo event observer put the result into
                // photoList.
                if (photoAddAdapter.getList().get(position).add && photoAddAdapter.getList().size() <= 3) {
                    mViewModel.isMpPhoto = false;
                    toCamera();
                }
            }
        });
    }

    private void initMpPhotoRcv() {
        recMpView = getViewById(R.id.rcv_nameplateImage);

        mpPhotoList.clear();
        PhotoVo vo = new PhotoVo();
        vo.add = true;
        mpPhotoList.add(vo);
        mpPhotoAddAdapter = new PhotoAddAdapter(getActivity(), mpPhotoList);
        recMpView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recMpView.setAdapter(mpPhotoAddAdapter);
        recMpView.setNestedScrollingEnabled(false);
        mpPhotoAddAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                // Same flow as the general list, but isMpPhoto true routes the next photo into
                // mpPhotoList.
                if (mpPhotoAddAdapter.getList().get(position).add && mpPhotoAddAdapter.getList().size() <= 1) {
                    mViewModel.isMpPhoto = true;
                    toCamera();
                }
            }
        });
    }

    /**
     * 检查
     */
    private void verify() {
        // Checks run in a fixed order and stop at the first failure with a toast: material code,
        // factory code, contact, phone presence and format, fault type text, then a nameplate
        // photo. Gear box model, main engine factory, wind field, fan number, description and
        // general photos are optional.
        String productCode = productCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(productCode)) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u7269\u6599\u7f16\u7801");
            return;
        }

        String factoryCode = factoryCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(factoryCode)) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u51fa\u5382\u7f16\u53f7");
            return;
        }

        String linkMan = linkmanEt.getText().toString().trim();
        if (TextUtils.isEmpty(linkMan)) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u8054\u7cfb\u4eba");
            return;
        }

        String tel = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u8054\u7cfb\u7535\u8bdd");
            return;
        }

        // The format check runs only after the empty check above, so an empty phone never reaches
        // FormatCheckUtils.isPhoneLegal.
        if (!FormatCheckUtils.isPhoneLegal(phoneEt.getText().toString().trim())) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8054\u7cfb\u7535\u8bdd");
            return;
        }

        // Only the shown text is checked here; the fault type id was already stored in
        // repair.faultType by the fault type observer.
        String faultType = faultTypeTv.getText().toString().trim();
        if (TextUtils.isEmpty(faultType)) {
            ToastUtils.showToast("\u8bf7\u9009\u62e9\u6545\u969c\u7c7b\u578b");
            return;
        }

        // Gathers the urls of real nameplate photos and skips the add tile; only the first one is
        // uploaded.
        List<String> imgList = new ArrayList<>();
        if (mpPhotoList.size() > 0) {
            for (int i = 0; i < mpPhotoList.size(); i++) {
                PhotoVo vo = mpPhotoList.get(i);
                if (!vo.add && !TextUtils.isEmpty(vo.url)) {
                    imgList.add(vo.url);
                }
            }
        }
        if (imgList.isEmpty()) {
            ToastUtils.showToast("\u8bf7\u4e0a\u4f20\u94ed\u724c\u7167\u7247");
            return;
        }
        // Fields are copied into the shared repair only after every check passes. reportTimeTv is
        // not copied; faultType, nameplateImageId and imageIds are filled elsewhere.
        mViewModel.repair.materialCode = productCodeEt.getText().toString().trim();
        mViewModel.repair.model = gearBoxModelEt.getText().toString().trim();
        mViewModel.repair.seriesNumber = factoryCodeEt.getText().toString().trim();
        mViewModel.repair.fanFactory = mainEngineFactoryTv.getText().toString().trim();
        mViewModel.repair.windSiteName = windFieldEt.getText().toString().trim();
        mViewModel.repair.fanId = windFieldCodeEt.getText().toString().trim();
        mViewModel.repair.contactPerson = linkmanEt.getText().toString().trim();
        mViewModel.repair.contactPhone = phoneEt.getText().toString().trim();
        mViewModel.repair.description = desEt.getText().toString().trim();

        // Starts the upload chain: nameplate image first, then the general photos, then submit.
        uploadMPImage(imgList.get(0));
    }

    /**
     * Sends the assembled repair; success arrives through the EVENT_KEY_REPORT observer, which
     * hides the loading indicator.
     */
    private void submit() {
        showLoading();
        mViewModel.repair();
    }


    private void setUIData() {
        // The stored user_info JSON wins over the userInfo field, and the local userInfo inside
        // shadows that field. Nothing is filled until both contact views are bound.
        String userInfoJson = SPUtil.getString("user_info", "");
        if (linkmanEt != null && phoneEt != null) {
            if (!TextUtils.isEmpty(userInfoJson)) {
                UserInfo userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
                linkmanEt.setText(userInfo.nickName);
                phoneEt.setText(userInfo.mobile);
            } else if (userInfo != null) {
                linkmanEt.setText(userInfo.nickName);
                phoneEt.setText(userInfo.mobile);
            }
        }
    }

    /**
     * Runs only after the nameplate id is stored. Resets the completed counter, gathers the
     * general photo urls, then either submits at once when there are none or starts one upload per
     * photo in parallel.
     */
    private void otherImageUpload() {
        mViewModel.hasCompleteCount = 0;
        List<String> imgList = new ArrayList<>();
        if (photoList.size() > 0) {
            for (int i = 0; i < photoList.size(); i++) {
                PhotoVo vo = photoList.get(i);
                if (!vo.add && !TextUtils.isEmpty(vo.url)) {
                    imgList.add(vo.url);
                }
            }
        }
        if (imgList.size() == 0) {
            submit();
        } else {
            // needCompleteCount and a fresh imgIds must be set before any upload starts, because
            // every success callback compares against them; with three photos, the third success
            // triggers submit.
            mViewModel.needCompleteCount = imgList.size();
            mViewModel.imgIds = new StringBuilder();
            for (int i = 0; i < imgList.size(); i++) {
                showLoading();
                uploadImage(imgList.get(i));
            }
        }
    }

    /**
     * Uploads the nameplate image and moves each callback to the UI thread before it touches views
     * or the view model. Only a response with a non-empty fileId goes on to otherImageUpload; an
     * empty id or an error shows a toast and stops the chain, leaving the form filled.
     */
    private void uploadMPImage(String imgPath) {
        showLoading();
        File imgFile = new File(imgPath);
        String fileName = FileUtil.getFileName(imgPath);
        UploadFile.uploadFile(imgFile, fileName, new NetCallBack<FileData>() {
            @Override
            public void onSuccess(FileData fileData) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingSuc();
                        if (fileData.data != null && !TextUtils.isEmpty(fileData.data.fileId)) {
                            mViewModel.repair.nameplateImageId = fileData.data.fileId;
                            otherImageUpload();
                        } else {
                            ToastUtils.showToast("\u4e0a\u4f20\u94ed\u724c\u56fe\u7247\u5931\u8d25");
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                getActivity().runOnUiThread(new Runnable() {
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
     * Uploads one general photo. Each success with a fileId increments hasCompleteCount and
     * appends the id and a comma; the last one strips the trailing comma. With ids a and b, imgIds
     * becomes "a,b," and imageIds becomes "a,b". Callbacks run on the UI thread, so the counter is
     * updated one callback at a time.
     */
    private void uploadImage(String imgPath) {
        File imgFile = new File(imgPath);
        String fileName = FileUtil.getFileName(imgPath);
        UploadFile.uploadFile(imgFile, fileName, new NetCallBack<FileData>() {
            @Override
            public void onSuccess(FileData fileData) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingSuc();
                        if (fileData.data != null && !TextUtils.isEmpty(fileData.data.fileId)) {
                            mViewModel.hasCompleteCount++;
                            mViewModel.imgIds.append(fileData.data.fileId).append(",");
                            if (mViewModel.hasCompleteCount == mViewModel.needCompleteCount) {
                                mViewModel.repair.imageIds = mViewModel.imgIds.substring(0, mViewModel.imgIds.length() - 1);
                                submit();
                            }
                        } else {
                            ToastUtils.showToast("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25");
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                getActivity().runOnUiThread(new Runnable() {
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
     * Both photo lists go through the permission check before the source dialog opens.
     */
    private void toCamera() {
        //拍照
        cameraPermissions();
    }

    /**
     * 申请权限
     */
    public void cameraPermissions() {
        // Below API 23 camera permission is granted at install time, so the dialog opens directly.
        // From 23 on it is requested when missing, and a denial shows a toast without opening the
        // dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                rxPermissions.
                        request(Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                createPhotoSelectDialog();
                            } else {
                                ToastUtils.showToast("\u8bf7\u6253\u5f00\u6743\u9650\uff01");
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
     * URI of the pending camera capture; set by goCamera and read in onActivityResult for request
     * code 3000.
     */
    private Uri currentCameraUri;

    private void goCamera() {
        // Uses the current time in milliseconds as the name, so each capture gets a new one.
        currentCameraUri = CameraUtils.openCamera(this, System.currentTimeMillis() + "", "windpower");
        Log.e("xxx", "Uri:" + currentCameraUri);
    }

    private void goPhotos() {
        // Configures the gallery picker with a limit of one picture and no camera entry; its
        // result returns to onActivityResult under request code 2083.
        ISListConfig config = new ISListConfig.Builder()
                // 是否多选, 默认true
                .multiSelect(true)
                .rememberSelected(false)
                .btnBgColor(Color.parseColor("#349EEF"))
                .btnTextColor(Color.WHITE)
                .statusBarColor(Color.parseColor("#349EEF"))
                .backResId(R.drawable.ic_back)
                .title("\u9009\u62e9\u7167\u7247")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#349EEF"))
                .maxNum(1)
                .needCamera(false)
                .build();
        ISNav.getInstance().toListActivity(this, config, PhotoUtil.PHOTO_SUCCESS);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void dataObserver() {
        // Observers are bound to the fragment's lifecycle through observe(this, ...). A gear box
        // selection overwrites the material code, model, factory code and fan number fields,
        // including anything typed there.
        LiveDataBus.get().with(EventKey.EVENT_KEY_SELECT_GEAR_BOX, GearBox.class).observe(this, gearBox -> {
            //设置选择的齿轮箱
            productCodeEt.setText(gearBox.materialCode);
            gearBoxModelEt.setText(gearBox.model);
            factoryCodeEt.setText(gearBox.seriesNumber);
            windFieldCodeEt.setText(gearBox.fanNumber);

        });
        LiveDataBus.get().with(EventKey.EVENT_KEY_SELECT_FACTORY, Factory.class).observe(this, factory -> {
            //设置选择的整机厂商
            mainEngineFactoryTv.setText(factory.name);

        });
        LiveDataBus.get().with(EventKey.EVENT_KEY_SELECT_FAULT_TYPE, FaultType.class).observe(this, faultType -> {
            //设置选择的故障类型
            faultTypeTv.setText(faultType.fullname);
            // This observer is the only place repair.faultType is set, so clearUI, which replaces
            // repair, clears it together with the text.
            mViewModel.repair.faultType = faultType.id + "";
        });

        // Routes the url by isMpPhoto, which was set by the last tapped add tile. Empty urls are
        // ignored but still end the loading indicator.
        LiveDataBus.get().with(EventKey.EVENT_KEY_HANDLE_PHOTO, String.class).observe(this, url -> {
            //处理图片的回调
            showLoadingSuc();
            if (mViewModel.isMpPhoto) {
                if (!TextUtils.isEmpty(url)) {
                    PhotoVo vo = new PhotoVo();
                    vo.url = url;
                    vo.add = false;
                    // The new photo goes to index 0 and pushes the add tile back; at size 2 the
                    // add tile at index 1 is dropped, so one nameplate photo replaces the add
                    // tile.
                    mpPhotoList.add(0, vo);
                    if (mpPhotoList.size() == 2) {
                        mpPhotoList.remove(1);
                    }
                    mpPhotoAddAdapter.notifyDataSetChanged();
                }
            } else {
                if (!TextUtils.isEmpty(url)) {
                    PhotoVo vo = new PhotoVo();
                    vo.url = url;
                    vo.add = false;
                    // From [p2, p1, add], a third photo gives [p3, p2, p1, add]; size 4 drops
                    // index 3, the add tile, leaving three photos and no tile to add more.
                    photoList.add(0, vo);
                    if (photoList.size() == 4) {
                        photoList.remove(3);
                    }
                    photoAddAdapter.notifyDataSetChanged();
                }
            }
        });

        // Success of mViewModel.repair(): hides the loading indicator, clears the form and opens
        // the report history.
        LiveDataBus.get().with(ReportRepository.EVENT_KEY_REPORT, CommonVo.class).observe(this, returnVo -> {
            showLoadingSuc();
            ToastUtils.showToast("\u62a5\u4fee\u6210\u529f\uff01");
            clearUI();
            startActivity(new Intent(getActivity(), ReportHistoryActivity.class));
        });

    }

    /**
     * Empties every field and replaces repair with a new Repair, so earlier image ids and the
     * fault type are not reused. Both photo lists go back to just the add tile. Contact fields are
     * cleared too; clearData refills them.
     */
    private void clearUI() {
        reportTimeTv.setText("");
        productCodeEt.setText("");
        gearBoxModelEt.setText("");
        factoryCodeEt.setText("");
        mainEngineFactoryTv.setText("");
        windFieldEt.setText("");
        windFieldCodeEt.setText("");
        linkmanEt.setText("");
        phoneEt.setText("");
        desEt.setText("");
        faultTypeTv.setText("");

        mViewModel.repair = new Repair();

        photoList.clear();
        PhotoVo vo = new PhotoVo();
        vo.add = true;
        photoList.add(vo);
        photoAddAdapter.notifyDataSetChanged();

        mpPhotoList.clear();
        PhotoVo mpVo = new PhotoVo();
        mpVo.add = true;
        mpPhotoList.add(mpVo);
        mpPhotoAddAdapter.notifyDataSetChanged();
    }

    private void createPhotoSelectDialog() {
        // Bottom dialog at 95% screen width that cannot be closed by tapping outside. tv_1 opens
        // the camera, tv_2 the gallery, and every choice dismisses the dialog; the key listener
        // returns false, so keys keep their default handling.
        new TDialog.Builder(getActivity().getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_photo_select)
                .setScreenWidthAspect(getActivity(), 0.95f)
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
                    public void bindView(BindViewHolder bindViewHolder) {
                    }
                })
                .addOnClickListener(R.id.tv_cancel, R.id.tv_1, R.id.tv_2)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                tDialog.dismiss();
                                break;
                            case R.id.tv_1:
                                goCamera();
                                tDialog.dismiss();
                                break;
                            case R.id.tv_2:
                                goPhotos();
                                tDialog.dismiss();
                                break;
                            default:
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


    private void createHintDialog() {
        // Centered dialog at 90% width showing the dialog_image_hint layout; tapping outside
        // closes it.
        new TDialog.Builder(getActivity().getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_image_hint)
                .setScreenWidthAspect(getActivity(), 0.9f)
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
                    public void bindView(BindViewHolder bindViewHolder) {

                    }
                })
                .create()
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs RESULT_OK, so cancelled captures or picks do nothing. Each path ends
        // in mViewModel.handlePhoto with a local file path.
        if (resultCode == Activity.RESULT_OK && requestCode == CameraUtils.REQUEST_CODE_CAMERA) {
            //拍照
            if (currentCameraUri != null) {
                // Uses the URI saved by goCamera: passes it to CameraUtils.updateSystem, then
                // resolves a file path from it. A null URI skips the result.
                CameraUtils.updateSystem(getActivity(), currentCameraUri);
                String filePath = CameraUtils.getRealPathFromURI(getActivity(), currentCameraUri);
                mViewModel.handlePhoto(filePath);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == PhotoUtil.CAMERA_SUCCESS) {
            if (data != null) {
                String path = data.getStringExtra("result");
                mViewModel.handlePhoto(path);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == PhotoUtil.PHOTO_SUCCESS) {
            // 图片选择结果回调
            if (data != null) {
                // Gallery result from goPhotos; each returned path is handled in turn, though
                // maxNum limits the picker to one.
                ArrayList<String> pathList = data.getStringArrayListExtra("result");
                if (pathList != null && pathList.size() > 0) {
                    for (int i = 0; i < pathList.size(); i++) {
                        mViewModel.handlePhoto(pathList.get(i));
                    }
                }
            }
        }
    }
}
