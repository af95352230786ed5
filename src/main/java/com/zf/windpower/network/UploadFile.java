/*
 * Uploads one file to api/upload as multipart form data through the app's HTTP client. The
 * callback form answers on OkHttp's thread, so callers switch to the main thread themselves; the
 * event form posts the reply (a FileData, or one carrying the error) on a LiveDataBus key.
 */
package com.zf.windpower.network;

import com.google.gson.Gson;
import com.lorvinix.http.HttpHelper;
import com.lorvinix.livedatas.LiveDataBus;
import com.zf.windpower.core.data.pojo.user.FileData;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadFile {

    /**
     * Builds a one-part multipart form whose part is named "file" and carries fileName as its file
     * name, posts it to Api.BASE_URL + Api.UPLOAD, and answers through netCallBack on OkHttp's
     * callback thread.
     */
    public static void uploadFile(File file, String fileName, final NetCallBack<FileData> netCallBack) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(Api.BASE_URL + Api.UPLOAD).post(body).build();
        HttpHelper.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure has no HTTP status, so it reports code -1; String.valueOf
                // turns a null message into the text "null".
                netCallBack.onError(-1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is parsed whatever the HTTP status; an empty body makes Gson return
                // null, which the check below turns into an error with the HTTP status and
                // message.
                FileData fileData = new Gson().fromJson(response.body().string(), FileData.class);
                // Success is decided by the code field in the JSON, not the HTTP status: a 200
                // reply whose body has code 500 goes to onError(500, its message).
                if (fileData != null && fileData.code == 200) {
                    netCallBack.onSuccess(fileData);
                } else {
                    netCallBack.onError(fileData == null ? response.code() : fileData.code,
                            fileData == null ? response.message() : fileData.message);
                }
            }
        });
    }

    /**
     * Both outcomes are posted as a FileData on eventKey, so an observer tells them apart only by
     * its code field: 200 for success, anything else for failure.
     */
    public static void uploadFile(File file, String fileName, final String eventKey) {
        uploadFile(file, fileName, new NetCallBack<FileData>() {
            @Override
            public void onSuccess(FileData data) {
                LiveDataBus.get().with(eventKey).postValue(data);
            }

            @Override
            public void onError(int code, String msg) {
                // The failure is packed into a new FileData so observers read one type; its code
                // is -1 for a transport failure, else the server's code or the HTTP status.
                FileData fileData = new FileData();
                fileData.code = code;
                fileData.message = msg;
                LiveDataBus.get().with(eventKey).postValue(fileData);
            }
        });
    }
}
