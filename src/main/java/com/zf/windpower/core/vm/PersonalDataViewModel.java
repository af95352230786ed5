/*
 * Edits the user's profile: modifyPerson sends userData, and a chosen photo is compressed with
 * Luban, with its path broadcast on LiveDataBus instead of being returned. Observers of
 * EVENT_KEY_HANDLE_PHOTO_AVATAR receive the path asynchronously, after handlePhoto has returned.
 */
package com.zf.windpower.core.vm;

import android.app.Application;
import android.text.TextUtils;

import com.lorvinix.base.AbsViewModel;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.core.data.pojo.user.UserData;
import com.zf.windpower.core.data.source.PersonalDataRepository;
import com.zf.windpower.event.EventKey;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PersonalDataViewModel extends AbsViewModel<PersonalDataRepository> {

    /**
     * Starts as an empty UserData and is sent as-is by modifyPerson, so its fields must be set
     * before that call.
     */
    public UserData userData = new UserData();
    public String photoLocalUrl;

    public PersonalDataViewModel(Application application) {
        super(application);
    }

    public void modifyPerson(){
        mRepository.appUser(userData);
    }

    public void getUserInfo(){
        mRepository.getUserInfo();
    }

    public void handlePhoto(String path){
        // Returns at once; the compressed path arrives later through the bus. Nothing is posted
        // when the path is empty or the compression fails.
        compressPhoto(path);
    }

    private void compressPhoto(final String path){
        if (!TextUtils.isEmpty(path)) {
            // Luban is given the Application context, so the compression is not tied to the
            // lifetime of an activity.
            Luban.with(getApplication())
                    .load(new File(path))                     //传入要压缩的图片
                    .ignoreBy(100)                           //忽略不压缩图片的大小
                    .setCompressListener(new OnCompressListener() { //设置回调

                        @Override
                        public void onStart() {
                            // 压缩开始前调用
                        }

                        @Override
                        public void onSuccess(File file) {
                            // 压缩成功后调用，返回压缩后的图片文件
                            String filePath = file.exists() ? file.getPath() : path;
                            // Falls back to the original path when the compressed file does not
                            // exist, so a successful run always posts a path. postValue hands the
                            // path to observers on the main thread.
                            LiveDataBus.get().with(EventKey.EVENT_KEY_HANDLE_PHOTO_AVATAR).postValue(filePath);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // 当压缩过程出现问题时调用
                        }
                    }).launch();    //启动压缩
        }

    }

}
