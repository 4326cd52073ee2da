/*
 * Shows the member's name, level and head photo, and lets the member replace the photo. Cached
 * values appear first, from MyApplication.getMember and the stored "url". getPersonalCenter then
 * refreshes them from the server and caches the result under "PersonalCenterBean". A new photo
 * comes from the camera into tempFile or from the gallery, goes through PhotoUtil.compressPic, and
 * is sent by UploadService. The upload receiver parses the reply, and saveHeadPhoto stores the
 * returned address on the member. After that the photo is cached, shown and reported with
 * RESULT_OK.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.PersonalCenterBean;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.PersonalCenterParam;
import cn.com.gallelia.shangxia.net.params.UploadHeadPhotoParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.net.response.PersonalCenterResponse;
import cn.com.gallelia.shangxia.net.response.UploadFileNewResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;
import cn.com.gallelia.shangxia.utils.StringUtil;
import cn.com.gallelia.shangxia.utils.imageupload.AbstractUploadServiceReceiver;
import cn.com.gallelia.shangxia.utils.imageupload.PhotoUtil;
import cn.com.gallelia.shangxia.utils.imageupload.UploadRequest;
import cn.com.gallelia.shangxia.utils.imageupload.UploadService;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.util.UUID;

/**
 * 个人信息：头像（拍照或相册，上传后保存）、姓名和会员等级，进入我的积分。
 */
public class UserInfoFixActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These request codes tell camera results apart from gallery results in onActivityResult.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;

    private ImageView iv_head;
    private TextView tv_name, tv_level;
    /**
     * The camera's output file. It is set just before the capture intent starts and is read back
     * in onActivityResult, so it is the only link between those two steps.
     */
    private File tempFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.StatusBarLightMode(this);
        setContentView(R.layout.activity_userinfo_fix);
        ((TextView) findViewById(R.id.tv_title)).setText("个人信息");
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_level = (TextView) findViewById(R.id.tv_level);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_head).setOnClickListener(this);
        findViewById(R.id.rl_integral).setOnClickListener(this);
        showMember(MyApplication.getMember());
        showHead(SPUtil.getString("url", ""));
        getPersonalCenter();
    }

    private void showMember(PersonalCenterBean bean) {
        if (bean != null) {
            // An empty member name falls back to the stored "memberNick". A null bean leaves both
            // views unchanged.
            tv_name.setText(TextUtils.isEmpty(bean.getMemberName()) ? SPUtil.getString("memberNick", "") : bean.getMemberName());
            tv_level.setText(StringUtil.toStringValues(bean.getLevelName()));
        }
    }

    private void showHead(String url) {
        // The same drawable serves as placeholder and as error image, so an empty or unreachable
        // url still shows the default head.
        Glide.with(this).load(url).placeholder(R.drawable.image_head).error(R.drawable.image_head).into(iv_head);
    }

    private void getPersonalCenter() {
        PersonalCenterParam param = new PersonalCenterParam();
        param.setMemberNo(MyApplication.getMemberno());
        executeRequest(new BaseRequest<PersonalCenterResponse>(param, new MyResponseListener<PersonalCenterResponse>(this) {
            @Override
            public void onResponse(PersonalCenterResponse response) {
                super.onResponse(response);
                if (response != null && response.getData() != null) {
                    SPUtil.setObject("PersonalCenterBean", response.getData());
                    showMember(response.getData());
                }
            }
        }, new MyResponseErrorListener(this, false)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_integral:
                startActivity(new Intent(this, IntegralActivity.class));
                break;
            case R.id.rl_head:
                DialogUtil.showSeletPhotoDialog(this, new DialogUtil.OnDialogSlectPhotoClickListener() {
                    @Override
                    public void onPhoto(View view) {
                        // Each capture gets a fresh name from PhotoUtil.getPhotoFileName, so an
                        // earlier photo file is not written over by this intent.
                        tempFile = new File(PhotoUtil.getPhotoFileName());
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MyApplication.getContext(), getPackageName() + ".fileprovider", tempFile));
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                        }
                        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                    }

                    @Override
                    public void onSystem(View view) {
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                    }

                    @Override
                    public void onClose(View view) {
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        // The camera branch requires RESULT_OK and an existing tempFile, because a cancelled
        // capture can leave the file unwritten. The gallery branch needs only a non-null intent,
        // and it turns the content Uri into a file path.
        if (requestCode == PHOTO_REQUEST_TAKEPHOTO && resultCode == RESULT_OK && tempFile != null && tempFile.exists()) {
            path = tempFile.getAbsolutePath();
        } else if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
            path = CommUtil.getPhotoPathFromContentUri(this, data.getData());
        }
        // Both branches meet here. An empty path or a file that does not exist ends quietly;
        // otherwise the file is uploaded.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            upload(new File(path));
        }
    }

    /**
     * 上传头像文件，返回的地址再通过 UploadHeadPhotoParam 保存到会员信息。
     */
    private void upload(File file) {
        try {
            // compressPic runs on the file's path before the request is built, so the upload reads
            // the file after that step.
            PhotoUtil.compressPic(file.getAbsolutePath());
            // Each upload gets a random UUID as its upload id. The endpoint is BASE_URL plus
            // "/upload/uploadFileNew.do", and the file travels under the "qqfile" field name.
            UploadRequest request = new UploadRequest(this, UUID.randomUUID().toString(), MyApplication.BASE_URL + "/upload/uploadFileNew.do");
            request.addParameter("resPath", "member_icon");
            request.addParameter("storePath", "member_icon");
            request.addParameter("suffix", file.getName());
            request.addParameter("qqfile", "member_icon");
            request.addFileToUpload(file.getAbsolutePath(), "qqfile", file.getName(), "application/octet-stream");
            // The receiver is registered before the upload starts. It is unregistered in both
            // onError and onCompleted, so each upload pairs one register with one unregister.
            uploadServiceReceiver.register(this);
            UploadService.startUpload(request);
            showProgress();
        } catch (Exception e) {
            CommUtil.showToast(this, "上传图片失败！");
        }
    }

    /**
     * A single receiver is shared by all uploads from this screen. Progress callbacks are ignored.
     */
    private AbstractUploadServiceReceiver uploadServiceReceiver = new AbstractUploadServiceReceiver() {

        @Override
        public void onProgress(String uploadId, int progress) {
        }

        @Override
        public void onError(String uploadId, Exception exception) {
            dismissProgress();
            unregister(UserInfoFixActivity.this);
            CommUtil.showToast(UserInfoFixActivity.this, "上传图片失败！");
        }

        @Override
        public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
            dismissProgress();
            unregister(UserInfoFixActivity.this);
            // The server reply is parsed as JSON with Gson. A parse failure leaves response null,
            // which takes the same retry toast as a reply whose isSuccess is false.
            UploadFileNewResponse response = null;
            try {
                response = new Gson().fromJson(serverResponseMessage, UploadFileNewResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null && response.isSuccess()) {
                saveHeadPhoto(response.getData());
            } else {
                CommUtil.showToast(UserInfoFixActivity.this, "上传失败，请重试");
            }
        }
    };

    /**
     * The second step of a photo change. The url is stored under "url" and shown only after the
     * server accepts it, while the server's msg is shown either way. RESULT_OK is set, but the
     * screen stays open.
     */
    private void saveHeadPhoto(final String url) {
        UploadHeadPhotoParam param = new UploadHeadPhotoParam();
        param.setMemberNo(MyApplication.getMemberno());
        param.setMemberPhotoUrl(url);
        executeRequest(new BaseRequest<BaseResponse>(param, new MyResponseListener<BaseResponse>(this) {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                super.onResponse(baseResponse);
                if (baseResponse != null) {
                    CommUtil.showToast(UserInfoFixActivity.this, baseResponse.getMsg());
                    if (baseResponse.isSuccess()) {
                        SPUtil.put("url", url);
                        showHead(url);
                        setResult(RESULT_OK);
                    }
                }
            }
        }, new MyResponseErrorListener(this)));
    }
}
