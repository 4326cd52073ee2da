/*
 * Runs an identity-verification screen. On creation, and whenever a MemberStateEvent2 arrives, it
 * fetches the censor record for the stored member number and shows one of four status panels,
 * choosing each panel's variant from isPapers. The user takes an ID photo with the camera;
 * onActivityResult records the photo path, previews it and sets isUpLoadSucess2, which the commit
 * button requires. Commit checks the name and ID number locally, then checks the ID number on the
 * server, and on code 0 passes name, number, url2 and the local photo path to CardActivity1.
 * uploadImgs posts a file through UploadService, shows progress in a dialog, and on success stores
 * the returned URL in url2 through a second request.
 */
package cn.com.gallelia.shangxia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.CarVoBean;
import cn.com.gallelia.shangxia.bean.searchMemberCensor;
import cn.com.gallelia.shangxia.events.MemberStateEvent2;
import cn.com.gallelia.shangxia.events.RentEvent;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.CheckIdParam;
import cn.com.gallelia.shangxia.net.params.UploadDrivingLicenseParam;
import cn.com.gallelia.shangxia.net.params.VerifyUrlParam;
import cn.com.gallelia.shangxia.net.params.searchMemberCensorParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.net.response.CheckIdResponse;
import cn.com.gallelia.shangxia.net.response.UploadFileNewResponse;
import cn.com.gallelia.shangxia.net.response.VerifyUrlResponse;
import cn.com.gallelia.shangxia.net.response.searchMemberCensorResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.LogUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;
import cn.com.gallelia.shangxia.utils.imageupload.AbstractUploadServiceReceiver;
import cn.com.gallelia.shangxia.utils.imageupload.PhotoUtil;
import cn.com.gallelia.shangxia.utils.imageupload.UploadRequest;
import cn.com.gallelia.shangxia.utils.imageupload.UploadService;
import cn.com.gallelia.shangxia.widget.CircleAngleDialog;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardActivity0 extends BaseActivity implements View.OnClickListener {
    private String TAG = CardActivity0.class.getSimpleName();
    private Button btnCommit;
    private ImageView ivBack;
    private TextView tvTitle;
    private EditText etName;
    private EditText etIdcard;
    private ImageView ivId;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     * PHOTO_REQUEST_CUT and VERIFYURL both reload the censor record when their result carries an
     * Intent.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_CUT = 3;
    private static final int VERIFYURL = 4;
    private String idCard; //身份证号
    private String memberName; //姓名
    /**
     * URL returned by the upload server in the upload receiver's onCompleted. It is forwarded to
     * CardActivity1 and stays null until an upload has completed.
     */
    private String url2;
    private boolean isUpLoadSucess = false;
    /**
     * Set true when a local image has been previewed or the server has registered an uploaded one.
     * The commit button refuses to continue while it is false.
     */
    private boolean isUpLoadSucess2 = false;
    /**
     * Only a file name from PhotoUtil; new File creates nothing on disk. tempFilePath starts as
     * that path, so the preview check in onActivityResult finds nothing unless something was
     * written there.
     */
    private File tempFile = new File(PhotoUtil.getPhotoFileName());
    private String tempFilePath = tempFile.getAbsolutePath();
    private TextView zhimaScore;
    private AlertDialog mAlertDialog;
    private Button btnReedit;
    private Button btnRent;
    private TextView tvStatus;
    private ProgressBar mProgressBar;
    private TextView mTvProgressBar;
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

        }
    };
    private LinearLayout llStatus0;
    private LinearLayout llStatus1;
    private LinearLayout llStatus2;
    private LinearLayout llStatus4;
    /**
     * Last censor record received. It is null until the first response with data arrives, and each
     * refresh replaces it.
     */
    private searchMemberCensor data;
    private LinearLayout llScore;
    private LinearLayout llZhima;
    private LinearLayout llSuccess4;
    private LinearLayout llSuccess3;
    private LinearLayout llWait4;
    private LinearLayout llWait3;
    private LinearLayout llFail4;
    private LinearLayout llFail3;
    private LinearLayout paper3;
    private LinearLayout paper4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the first fetch, so a MemberStateEvent2 posted while loading
        // still triggers a refresh.
        EventBus.getDefault().register(this);
        StatusBarUtils.StatusBarLightMode(this);
        setContentView(R.layout.activity_card0);
        // Views must be bound before initListener attaches to them and before the fetch, because
        // setView writes to them when the response arrives.
        initView();
        initListener();
        getMemberCensor();
    }

    /**
     * Delivered on the main thread, so the refresh can touch views directly. Every event causes a
     * full refetch of the record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MemberStateEvent2 memberStateEvent) {
        getMemberCensor();
    }

    private void initView() {
        llStatus4 = findViewById(R.id.ll_status_4);
        btnReedit = findViewById(R.id.btn_reedit);
        llStatus1 = findViewById(R.id.ll_status_1);
        btnRent = findViewById(R.id.btn_rent);
        llStatus0 = findViewById(R.id.ll_status_0);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivId = (ImageView) findViewById(R.id.iv_id);
        tvStatus = findViewById(R.id.tv_status);

        etName = (EditText) findViewById(R.id.et_name);
        etIdcard = (EditText) findViewById(R.id.et_idcard);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        llStatus2 = findViewById(R.id.ll_status_2);
        paper3 = findViewById(R.id.ll_paper_3);
        paper4 = findViewById(R.id.ll_paper_4);
        zhimaScore = ((TextView) findViewById(R.id.tv_score));
        llScore = findViewById(R.id.ll_zhima_score);
        llZhima = findViewById(R.id.ll_zhima);

        tvTitle.setText("身份认证");
        llSuccess4 = findViewById(R.id.ll_success_4);
        llSuccess3 = findViewById(R.id.ll_success_3);
        llWait4 = findViewById(R.id.ll_wait_4);
        llWait3 = findViewById(R.id.ll_wait_3);

        llFail4 = findViewById(R.id.ll_fail_4);
        llFail3 = findViewById(R.id.ll_fail_3);

    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        ivId.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        btnRent.setOnClickListener(this);
        btnReedit.setOnClickListener(this);
        llZhima.setOnClickListener(this);
    }

    /**
     * Sends the member number from SPUtil, or an empty string if none is stored. Only a response
     * with non-null data replaces data and redraws the screen; a null response or null data leaves
     * the current screen as it is.
     */
    private void getMemberCensor() {
        showProgress();
        searchMemberCensorParam param = new searchMemberCensorParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        executeRequest(new BaseRequest(param, new MyResponseListener<searchMemberCensorResponse>(this) {
            @Override
            public void onResponse(searchMemberCensorResponse response) {
                super.onResponse(response);
                dismissProgress();
                if (response != null) {
                    if (response.getData() != null) {
                        data = response.getData();
                        setView();
                    }
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Progress is closed before the base error listener runs, so the spinner never
                // outlives a failed request.
                dismissProgress();
                super.onErrorResponse(error);
            }
        }));
    }

    private void setView() {
        // Copies the paper flag and list into MyApplication statics, so other screens read the
        // same values as this one.
        MyApplication.isPaper = data.getIsPapers();
        MyApplication.papers = data.getPapers();
        // Statuses 0 to 3 each show exactly one of llStatus0, llStatus1, llStatus2 and llStatus4
        // and hide the others; any other value leaves visibility as it was. Within the shown
        // panel, isPapers == 1 selects the "4" child and any other value selects the "3" child.
        // For example, status 2 with isPapers 0 shows llStatus2 with llWait3.
        switch (data.getCensorStatus()) {
            case 0:
                llStatus0.setVisibility(View.VISIBLE);
                llStatus1.setVisibility(View.GONE);
                llStatus2.setVisibility(View.GONE);
                llStatus4.setVisibility(View.GONE);
                paper4.setVisibility(1 == data.getIsPapers() ? View.VISIBLE : View.GONE);
                paper3.setVisibility(1 == data.getIsPapers() ? View.GONE : View.VISIBLE);
                break;
            case 1:
                llStatus0.setVisibility(View.GONE);
                llStatus1.setVisibility(View.VISIBLE);
                llStatus2.setVisibility(View.GONE);
                llStatus4.setVisibility(View.GONE);
                llSuccess4.setVisibility(1 == data.getIsPapers() ? View.VISIBLE : View.GONE);
                llSuccess3.setVisibility(1 == data.getIsPapers() ? View.GONE : View.VISIBLE);

                break;
            case 2:
                llStatus0.setVisibility(View.GONE);
                llStatus1.setVisibility(View.GONE);
                llStatus2.setVisibility(View.VISIBLE);
                llStatus4.setVisibility(View.GONE);

                llWait4.setVisibility(1 == data.getIsPapers() ? View.VISIBLE : View.GONE);
                llWait3.setVisibility(1 == data.getIsPapers() ? View.GONE : View.VISIBLE);

                break;
            case 3:
                llStatus0.setVisibility(View.GONE);
                llStatus1.setVisibility(View.GONE);
                llStatus2.setVisibility(View.GONE);
                llStatus4.setVisibility(View.VISIBLE);
                // Only status 3 copies the server's memo text into tvStatus.
                tvStatus.setText(data.getCencorMemo());

                llFail4.setVisibility(1 == data.getIsPapers() ? View.VISIBLE : View.GONE);
                llFail3.setVisibility(1 == data.getIsPapers() ? View.GONE : View.VISIBLE);

                break;

            default:
                break;
        }
        // A non-empty score that parses above zero shows the score panel and hides llZhima. An
        // empty score, "0" or a negative number shows llZhima instead, whose click opens the
        // verify URL.
        if (!TextUtils.isEmpty(data.getCreditScore())) {
            if (Integer.parseInt(data.getCreditScore()) > 0) {
                llScore.setVisibility(View.VISIBLE);
                zhimaScore.setText(data.getCreditScore());
                llZhima.setVisibility(View.GONE);
            } else {
                llScore.setVisibility(View.GONE);
                llZhima.setVisibility(View.VISIBLE);

            }
        } else {
            llScore.setVisibility(View.GONE);
            llZhima.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_commit:
                // The checks run in this order: photo, name, empty ID number, ID number format.
                // Each failure shows its own toast and returns before any request is sent.
                if (!isUpLoadSucess2) {
                    CommUtil.showToast(this, "请上传身份证照片");
                    return;
                }

                memberName = etName.getText().toString();
                if (TextUtils.isEmpty(memberName)) {
                    CommUtil.showToast(this, "请输入真实姓名");
                    return;
                }
                idCard = etIdcard.getText().toString();
                if (TextUtils.isEmpty(idCard)) {
                    CommUtil.showToast(this, "请输入身份证号");
                    return;
                }

                if (!CommUtil.isRealIDCard(idCard)) {
                    CommUtil.showToast(this, "请输入正确身份证号");
                    return;
                }

                // The server check decides the next step. Code 1 shows the server's message and
                // code 0 moves on to CardActivity1; any other code only closes the progress.
                showProgress();
                CheckIdParam param = new CheckIdParam();
                param.setIdCardNo(idCard);
                executeRequest(new BaseRequest(param, new MyResponseListener<CheckIdResponse>(this) {
                    @Override
                    public void onResponse(CheckIdResponse response) {
                        super.onResponse(response);
                        dismissProgress();
                        if (response != null) {
                            if (response.getCode() == 1) {
                                CommUtil.showToast(getApplicationContext(), response.getMsg());
                            } else if (response.getCode() == 0) {
                                checkIsNeedVerify();
                            }
                        }
                    }

                }, new MyResponseErrorListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgress();
                        CommUtil.showToast(getApplicationContext(), "身份证验证失败");
                        super.onErrorResponse(error);
                    }
                }));


                break;

            case R.id.iv_id:
                // The censor status is needed to decide whether a photo may still be taken, so
                // nothing happens until a record has loaded.
                if (data == null) {
                    CommUtil.showToast(this, "数据异常，请重试");
                    return;
                }
                // Status 1 blocks a new capture and only shows a toast. The confirm callback
                // ignores its CarVoBean argument and starts the camera.
                if (data.getCensorStatus() != 1) {
                    DialogUtil.showIdIdentify(1, this, new DialogUtil.OnSelectCarListener() {
                        @Override
                        public void onConfirm(View view, CarVoBean carVoBean) {
                            tempFile = null;
                            // Each capture gets a fresh PhotoUtil name, and onActivityResult reads
                            // the photo back from this same field.
                            tempFile = new File(PhotoUtil.getPhotoFileName());
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //如果在Android7.0以上,使用FileProvider获取Uri
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The authority must match a FileProvider declared for this
                                // package; otherwise getUriForFile throws
                                // IllegalArgumentException.
                                Uri contentUri = FileProvider.getUriForFile(MyApplication.getContext(), getPackageName() + ".fileprovider", tempFile);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                            } else {    //否则使用Uri.fromFile(file)方法获取Uri
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                            }
                            startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                        }
                    });
                } else {
                    CommUtil.showToast(this, "已认证");
                }
                break;
            case R.id.ll_zhima:
                getVerifyUrl();
                break;
            // Opens MainActivity, posts RentEvent(true) for its subscribers, and finishes this
            // screen so Back does not return here.
            case R.id.btn_rent:
                Intent rentIntent = new Intent(this, MainActivity.class);
                startActivity(rentIntent);
                EventBus.getDefault().post(new RentEvent(true));
                finish();
                break;
            case R.id.btn_reedit:
                // Switches back to the status-0 form locally, with the same visibility rules as
                // setView's case 0. No request is sent, so the next refresh restores the server's
                // status.
                llStatus0.setVisibility(View.VISIBLE);
                llStatus1.setVisibility(View.GONE);
                llStatus2.setVisibility(View.GONE);
                llStatus4.setVisibility(View.GONE);
                paper4.setVisibility(1 == data.getIsPapers() ? View.VISIBLE : View.GONE);
                paper3.setVisibility(1 == data.getIsPapers() ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * On success it opens WebViewActivity with "from" set to 16 and the URL from the response
     * data. VERIFYURL is the request code, so returning with an Intent reloads the censor record;
     * otherwise the server's message is shown.
     */
    private void getVerifyUrl() {
        showProgress();
        VerifyUrlParam param = new VerifyUrlParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        executeRequest(new BaseRequest(param, new MyResponseListener<VerifyUrlResponse>(this) {
            @Override
            public void onResponse(VerifyUrlResponse response) {
                super.onResponse(response);
                dismissProgress();
                if (response.isSuccess()) {
                    Intent readIntent = new Intent(CardActivity0.this,
                            WebViewActivity.class);
                    readIntent.putExtra("from", 16);

                    readIntent.putExtra("intent_url", response.getData());
                    CardActivity0.this.startActivityForResult(readIntent, VERIFYURL);
                } else {
                    CommUtil.showToast(CardActivity0.this, response.getMsg());
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    /**
     * Starts CardActivity1 on every call, with no further check. url2 is null unless an upload
     * completed, and local_id is the path last previewed. This activity stays on the back stack.
     */
    private void checkIsNeedVerify() {

        Intent intent = new Intent(this, CardActivity1.class);
        intent.putExtra("idcard", idCard);
        intent.putExtra("memberName", memberName);
        intent.putExtra("url2", url2);
        intent.putExtra("local_id", tempFilePath);
        startActivity(intent);

    }

    /**
     * onPhoto repeats the camera path used by iv_id. onSystem opens a picker over external images;
     * its result is read from the returned Intent's URI, not from tempFile.
     */
    private void showSelectPic() {
        DialogUtil.showSeletPhotoDialog(this, new DialogUtil.OnDialogSlectPhotoClickListener() {
            @Override
            public void onPhoto(View view) {
                //下面这句指定调用相机拍照后的照片存储的路径
                tempFile = null;
                tempFile = new File(PhotoUtil.getPhotoFileName());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //如果在Android7.0以上,使用FileProvider获取Uri
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(MyApplication.getContext(), getPackageName() + ".fileprovider", tempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                } else {    //否则使用Uri.fromFile(file)方法获取Uri
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                }
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
            }

            @Override
            public void onSystem(View view) {
                tempFile = null;
                tempFile = new File(PhotoUtil.getPhotoFileName());
                final Intent intent = new Intent(Intent.ACTION_PICK, null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //如果在Android7.0以上,使用FileProvider获取Uri
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(MyApplication.getContext(), getPackageName() + ".fileprovider", tempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                } else {    //否则使用Uri.fromFile(file)方法获取Uri
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                }
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("return-data", true);
                intent.putExtra("scaleUpIfNeeded", true);
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
            }

            @Override
            public void onClose(View view) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Undoes any dimming left by a dialog before the result is handled, whatever the request
        // code.
        backgroundAlpha(1f);
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                // With EXTRA_OUTPUT set, the photo is read from tempFile rather than from the
                // result Intent. If the camera is cancelled, even one that left an empty file,
                // tempFilePath keeps the previous photo's path and that photo is previewed again.
                Log.i(TAG, "tempFile ==>" + tempFile);
                if (resultCode == RESULT_OK && tempFile != null && tempFile.exists()) {
                    tempFilePath = null;
                    tempFilePath = tempFile.getAbsolutePath();
                }
                break;
            // The path is cleared first, so a cancelled pick (a null Intent) leaves no path and
            // the preview block below does nothing. Otherwise CommUtil turns the content URI into
            // a file path.
            case PHOTO_REQUEST_GALLERY:
                tempFilePath = null;
                if (data != null) {
                    //得到图片的全路径
                    Uri uri = data.getData();
                    tempFilePath = CommUtil.getPhotoPathFromContentUri(this, uri);
                }
                break;
            case PHOTO_REQUEST_CUT:
                // Without an Intent these two cases return early, skipping both the preview block
                // and super.
                if (data == null) return;
                getMemberCensor();
                break;
            case VERIFYURL:
                if (data == null) return;
                getMemberCensor();
                break;
            default:
                break;

        }
        // Runs after every case that did not return early. For example, after VERIFYURL with data,
        // a tempFilePath still pointing at an earlier existing photo is previewed again and sets
        // isUpLoadSucess2 once more. A local image is therefore enough to pass the commit gate.
        if (!TextUtils.isEmpty(tempFilePath)) {
            Log.i(TAG, "tempFilePath ==>" + tempFilePath);
            File catFile = new File(tempFilePath);
            if (catFile.exists()) {
                Glide.with(this).load(tempFilePath).placeholder(R.drawable.id_defaut).error(R.drawable.id_defaut).into(ivId);
                isUpLoadSucess2 = true;
            } else {
                LogUtil.e("未选中需要上传的文件");
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns an empty string if the file is missing. Otherwise it returns a random UUID that
     * serves as the upload id. The receiver is registered before the upload starts, so no callback
     * is missed. If any step throws, the receiver is unregistered and the id is still returned.
     */
    private String uploadImgs(File file, Context context) {
        String mPreProcessTaskId = "";
        if (!file.exists()) {
            return mPreProcessTaskId;//返回空
        }
        Glide.with(this).load(tempFilePath).placeholder(R.drawable.id_defaut).error(R.drawable.id_defaut).into(ivId);
        mPreProcessTaskId = UUID.randomUUID().toString();
        try {
            uploadServiceReceiver.register(this);
            // The endpoint is BASE_URL plus a fixed path. The form fields use fixed values, and
            // the file goes in the "qqfile" part as application/octet-stream.
            UploadRequest request = new UploadRequest(context, mPreProcessTaskId, MyApplication.BASE_URL + "/upload/uploadFileNew.do");
            request.addParameter("resPath", "member_icon");
            request.addParameter("storePath", "member_icon");
            request.addParameter("suffix", file.getName());
            request.addParameter("qqfile", "member_icon");
            request.addFileToUpload(file.getAbsolutePath(), "qqfile", file.getName(), "application/octet-stream");
            //Start upload service
            UploadService.startUpload(request);
            showProgressDialog(this);
        } catch (Exception exc) {
            if (uploadServiceReceiver != null) {
                uploadServiceReceiver.unregister(this);
            }
        }
        return mPreProcessTaskId;
    }

    /**
     * A modal dialog that neither Back nor an outside touch can close. The content view is set on
     * the window only after show(), once the window exists. The range 0 to 100 matches the
     * percentage passed to onProgress.
     */
    public void showProgressDialog(Context mContext) {
        mAlertDialog = new AlertDialog.Builder(mContext, R.style.TransparentDialog).create();
        // 点击外部不消失
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        window.setContentView(R.layout.layout_dialog_progress);
        // 调整布局在中心.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
        window.setAttributes(lp);
        mTvProgressBar = (TextView) mAlertDialog.findViewById(R.id.tvContent);
        mProgressBar = (ProgressBar) mAlertDialog.findViewById(R.id.progressBar);

        mProgressBar.setMax(100);//设置最大精度
        mProgressBar.setProgress(0);//设置当前进度
    }

    /**
     * Both onError and onCompleted close the dialog and unregister the receiver, so each upload
     * registers it again in uploadImgs.
     */
    private AbstractUploadServiceReceiver uploadServiceReceiver = new AbstractUploadServiceReceiver() {

        @Override
        public void onProgress(String uploadId, int progress) {
            if (mProgressBar != null) {
                mProgressBar.setProgress(progress);
            }
            if (mTvProgressBar != null) {
                // The label shows the percentage, for example "(42%)" when progress is 42.
                mTvProgressBar.setText("上传图片中...(" + progress + "%)");
            }
        }

        @Override
        public void onError(String uploadId, Exception exception) {
            dismissProgress();
            CommUtil.showToast(CardActivity0.this, "上传图片失败！");
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
            }

            if (uploadServiceReceiver != null) {
                uploadServiceReceiver.unregister(CardActivity0.this);
            }

        }

        @Override
        public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
            dismissProgress();
            if (mAlertDialog != null) {
                mAlertDialog.dismiss();
            }
            if (uploadServiceReceiver != null) {
                uploadServiceReceiver.unregister(CardActivity0.this);
            }

            // The server's reply body is parsed as UploadFileNewResponse. On success, the returned
            // URL becomes url2 and is sent together with the member number. An unsuccessful reply
            // shows a toast; malformed JSON is only printed.
            Gson gson = new Gson();
            try {
                UploadFileNewResponse uploadFileNewResponse = gson.fromJson(serverResponseMessage, UploadFileNewResponse.class);
                if (uploadFileNewResponse != null && uploadFileNewResponse.isSuccess()) {
                    UploadDrivingLicenseParam param = new UploadDrivingLicenseParam();
                    url2 = uploadFileNewResponse.getData();
                    param.setMemberNo(SPUtil.getString("memberNo", ""));
                    param.setPathUrl2(url2);
                    executeRequest(new BaseRequest(param, new MyResponseListener<BaseResponse>(CardActivity0.this) {
                        @Override
                        public void onResponse(BaseResponse baseResponse) {
                            super.onResponse(baseResponse);
                            if (baseResponse != null) {
                                if (baseResponse.isSuccess()) {
                                    // Server registration of the photo also satisfies the commit
                                    // gate. The confirm callback of the hint dialog does nothing
                                    // further.
                                    isUpLoadSucess2 = true;
                                    backgroundAlpha(1f);
                                    String content = "上传成功！";
                                    DialogUtil.showHintDialog2(CardActivity0.this, content, new DialogUtil.OnDialogClickListener() {
                                        @Override
                                        public void onConfirm(View view) {
                                        }
                                    });
                                }
                            }

                        }
                    }, new MyResponseErrorListener(CardActivity0.this)), true);
                } else {
                    CommUtil.showToast(CardActivity0.this, "上传失败，请重试");
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        }

    };

    /**
     * Dims the activity to 0.3 alpha while the dialog is open; an outside touch cancels it. The
     * upload button dismisses the dialog and calls onPhoto with that button as the view.
     */
    public void showIdCardCommitDialog(Context context, String content, final DialogUtil.OnDialogSlectPhotoClickListener onDialogSlectPhotoClickListener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.layout_idcardcommit, null);
        final CircleAngleDialog dialog = new CircleAngleDialog(context, layout, R.style.dialog);
        backgroundAlpha(0.3f);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.sendEmptyMessage(0);
            }
        });

        TextView mContent = (TextView) layout.findViewById(R.id.content);
        mContent.setText(content);
        Button mUpLoad = (Button) layout.findViewById(R.id.btn_upload);
        mUpLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDialogSlectPhotoClickListener.onPhoto(mUpLoad);

            }
        });

        // Cancelling restores full alpha. Dismissing through the upload button does not fire this
        // listener, but onActivityResult also begins with backgroundAlpha(1f).
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                backgroundAlpha(1f);
            }
        });

        dialog.setContentView(layout);

        dialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop reaching the destroyed activity.
        EventBus.getDefault().unregister(this);


    }

    /**
     * Exactly 1 clears FLAG_DIM_BEHIND; any other value sets it. For example, 0.3f makes the
     * window 30% opaque and dims what lies behind it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }
}
