/*
 * Lets the user view and edit their profile: nickname, email, wind-site name and a circular
 * avatar. On start it asks the view model for the user's info and fills the form when the
 * user-info event arrives. Picking an avatar from the camera or the gallery only records a local
 * path through the view model. On save, that path is uploaded first, and the returned file id goes
 * into the view model's user data before the form is checked and submitted. The modify-success
 * event broadcasts a user-info change and closes the screen. Each step is chained through
 * LiveDataBus events rather than direct returns.
 */
package com.zf.windpower.core.view.mime;

import android.Manifest;
import android.app.Activity;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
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
import com.zf.windpower.core.data.pojo.BaseVo;
import com.zf.windpower.core.data.pojo.CommonVo;
import com.zf.windpower.core.data.pojo.user.FileData;
import com.zf.windpower.core.data.pojo.user.UserInfo;
import com.zf.windpower.core.data.pojo.user.UserInfoVo;
import com.zf.windpower.core.data.source.PersonalDataRepository;
import com.zf.windpower.core.vm.PersonalDataViewModel;
import com.zf.windpower.event.EventKey;
import com.zf.windpower.network.UploadFile;
import com.zf.windpower.util.CameraUtils;
import com.zf.windpower.util.FileUtil;
import com.zf.windpower.util.FormatCheckUtils;
import com.zf.windpower.util.PhotoUtil;
import com.zf.windpower.util.ToastUtils;

import java.io.File;
import java.util.List;

public class PersonalDataActivity extends AbsLifecycleActivity<PersonalDataViewModel> {

    private ImageView backIv;
    private ImageView avatarIv;
    private EditText nickNameEt;
    private EditText emailEt;
    private EditText windSiteNameEt;
    private TextView saveTv;

    /**
     * Set by goCamera and read in onActivityResult for the camera result, so it must outlive the
     * round trip to the camera app; it stays null until the camera has been opened once.
     */
    private Uri currentCameraUri;

    /**
     * Listeners are wired before the first load, and getUserInfo comes last so the loading state
     * starts only once the views exist.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backIv = findViewById(R.id.iv_back);
        avatarIv = findViewById(R.id.iv_avatar);
        nickNameEt = findViewById(R.id.et_nick_name);
        emailEt = findViewById(R.id.et_email);
        windSiteNameEt = findViewById(R.id.et_wind_site_name);
        saveTv = findViewById(R.id.tv_save);

        setOnClickListener();

        getUserInfo();
    }

    private void setOnClickListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCamera();
            }
        });

        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty photoLocalUrl means a new avatar was picked, so the image is
                // uploaded first and save() runs later from the upload observer; with no new photo
                // the form is submitted directly.
                if(!TextUtils.isEmpty(mViewModel.photoLocalUrl)){
                    showLoading();
                    uploadImage(mViewModel.photoLocalUrl);
                }else{
                    save();
                }
            }
        });
    }

    /**
     * Shows loading; the dialog is cleared by the EVENT_KEY_USER_INFO observer, which is the only
     * place the result comes back.
     */
    private void getUserInfo() {
        showLoading();
        mViewModel.getUserInfo();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.translucent)
                .navigationBarColor(R.color.translucent)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void dataObserver() {
        // Loading is cleared even when data is null, and in that case the form is left empty.
        LiveDataBus.get().with(PersonalDataRepository.EVENT_KEY_USER_INFO, UserInfoVo.class).observe(this, userInfoVo -> {
            showLoadingSuc();
            if(userInfoVo.data!=null){
                setUIData(userInfoVo.data);
            }
        });

        // Receives the path produced by the view model's handlePhoto and previews it;
        // setAvatarPhoto also stores it so the next save uploads it.
        LiveDataBus.get().with(EventKey.EVENT_KEY_HANDLE_PHOTO_AVATAR, String.class).observe(this, url -> {
            showLoadingSuc();
            setAvatarPhoto(url);
        });

        // Second half of the save chain started by the save button: a 200 code copies the uploaded
        // fileId into userData.avatar and then runs the normal validation and submit.
        LiveDataBus.get().with(EventKey.EVENT_KEY_UPLOAD_IMAGE_AVATAR, FileData.class).observe(this, fileData -> {
            showLoadingSuc();
            if(fileData.code == BaseVo.SUC_CODE){
                mViewModel.userData.avatar = fileData.data.fileId;
                save();
            }else{
                // On failure photoLocalUrl is left as it is, so pressing save again retries the
                // upload.
                ToastUtils.showToast(""+fileData.message);
            }
        });

        // The success payload is ignored; any modify result posts an empty USER_INFO_MODIFY event
        // for other screens and then closes this one.
        LiveDataBus.get().with(PersonalDataRepository.EVENT_KEY_USER_MODIFY, CommonVo.class).observe(this, commonVo -> {
            LiveDataBus.get().with(EventKey.USER_INFO_MODIFY).postValue("");
            finish();
        });
    }

    private void setUIData(UserInfo userInfo) {

        String avatarUrl = userInfo.avatarUrl;
        // Avatar values that lack the server base are given it as a prefix, so relative paths
        // become full addresses; values that already contain it are used unchanged.
        if(!avatarUrl.contains("https://service.example:28083/")) {
            avatarUrl = "https://service.example:28083/" + avatarUrl;
        }

        // The default avatar image covers both the wait and a failed load, and CircleCrop gives
        // the same round shape as the picked-photo preview.
        Glide.with(this).load(avatarUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(avatarIv);
        nickNameEt.setText(userInfo.nickName);
        emailEt.setText(userInfo.email);
        windSiteNameEt.setText(userInfo.winSiteName);

    }

    private void uploadImage(String photoLocalUrl) {
        // The upload result comes back only through EVENT_KEY_UPLOAD_IMAGE_AVATAR and never as a
        // return value.
        UploadFile.uploadFile(new File(photoLocalUrl), FileUtil.getFileName(photoLocalUrl), EventKey.EVENT_KEY_UPLOAD_IMAGE_AVATAR);
    }

    /**
     * Checks run in order (empty nickname, empty email, email format, empty site name), and the
     * first failure shows a toast and returns before anything is sent. All values are trimmed, so
     * whitespace-only input counts as empty.
     */
    private void save() {
        if(TextUtils.isEmpty(nickNameEt.getText().toString().trim())){
            ToastUtils.showToast("请输入昵称");
            return;
        }
        if(TextUtils.isEmpty(emailEt.getText().toString().trim())){
            ToastUtils.showToast("请输入邮箱");
            return;
        }
        if(!FormatCheckUtils.isEmail(emailEt.getText().toString().trim())){
            ToastUtils.showToast("请输入正确格式的邮箱");
            return;
        }
        if(TextUtils.isEmpty(windSiteNameEt.getText().toString().trim())){
            ToastUtils.showToast("请输入风场信息");
            return;
        }
        // Only the three form fields are written here; the avatar field keeps either its loaded
        // value or the fileId set by the upload observer.
        mViewModel.userData.nickName = nickNameEt.getText().toString().trim();
        mViewModel.userData.email = emailEt.getText().toString().trim();
        mViewModel.userData.windSiteName = windSiteNameEt.getText().toString().trim();

        // Loading is cleared only indirectly, because the modify observer finishes the activity.
        showLoading();
        mViewModel.modifyPerson();
    }

    private void toCamera() {
        cameraPermissions();
    }

    public void cameraPermissions() {
        // Runtime permission checks exist only from Android M on; below that the dialog opens
        // directly. A denied request shows a toast and no dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermission = new RxPermissions(this);
            boolean isGranted = rxPermission.isGranted(Manifest.permission.CAMERA);
            if (!isGranted) {
                rxPermission.request(Manifest.permission.CAMERA).subscribe(aBoolean -> {
                    if (aBoolean) {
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

    private void goCamera() {
        // The current time in milliseconds is used as the name argument, so repeated captures get
        // distinct names.
        currentCameraUri = CameraUtils.openCamera(this, System.currentTimeMillis() + "", "windpower");
    }

    private void goPhotos() {
        // multiSelect is on, but maxNum(1) caps the pick at one image, so onActivityResult's loop
        // normally sees a single path.
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(true)
                .rememberSelected(false)
                .btnBgColor(Color.parseColor("#349EEF"))
                .btnTextColor(Color.WHITE)
                .statusBarColor(Color.parseColor("#349EEF"))
                .backResId(R.drawable.ic_back)
                .title("选择照片")
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#349EEF"))
                .maxNum(1)
                .needCamera(false)
                .build();
        // Request code 2083 is the one onActivityResult reads as a list of paths under the
        // "result" extra.
        ISNav.getInstance().toListActivity(this, config, PhotoUtil.PHOTO_SUCCESS);
    }

    private void createPhotoSelectDialog() {
        // Bottom sheet that is not closable by touching outside; tv_1 opens the camera and tv_2
        // opens the gallery.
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
                    public void bindView(BindViewHolder bindViewHolder) {
                    }
                })
                .addOnClickListener(R.id.tv_cancel, R.id.tv_1, R.id.tv_2)
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        // Each choice starts its activity before dismissing, and cancel only
                        // dismisses.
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

    private void setAvatarPhoto(String url) {
        // Storing the path here is what makes the save button take the upload route.
        mViewModel.photoLocalUrl = url;
        Glide.with(this).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarIv);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by request code and only RESULT_OK is handled; code 3000 takes
        // the image from currentCameraUri, registers it with the system, then resolves it to a
        // file path.
        if(resultCode == Activity.RESULT_OK&&requestCode==CameraUtils.REQUEST_CODE_CAMERA){
            if(currentCameraUri!=null){
                CameraUtils.updateSystem(this, currentCameraUri);
                String path = CameraUtils.getRealPathFromURI(this, currentCameraUri);
                mViewModel.handlePhoto(path);
            }
        }else if(resultCode == Activity.RESULT_OK&&requestCode==PhotoUtil.CAMERA_SUCCESS){
            // Code 2082 carries a single path in the "result" string extra.
            if(data!=null){
                String path = data.getStringExtra("result");
                mViewModel.handlePhoto(path);
            }
        }else if(resultCode == Activity.RESULT_OK&&requestCode==PhotoUtil.PHOTO_SUCCESS){
            if(data!=null){
                // Code 2083 carries a list under the same key; each path goes to handlePhoto in
                // turn, and a null or empty list is skipped.
                List<String> paths = data.getStringArrayListExtra("result");
                if(paths!=null&&paths.size()>0){
                    for (int i=0; i<paths.size(); i++){
                        mViewModel.handlePhoto(paths.get(i));
                    }
                }
            }
        }
    }
}
