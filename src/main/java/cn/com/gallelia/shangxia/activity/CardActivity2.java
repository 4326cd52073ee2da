/*
 * Second identity-verification screen: it shows the member's name, ID number and licence number
 * with previews of locally chosen ID, licence and, optionally, extra-document photos, all passed
 * in the launching intent, and on commit uploads those photos and submits them. The commit button
 * starts the ID upload, and the upload receiver's onCompleted moves the three per-image state
 * fields forward and starts the next upload, so images go in the order ID, licence, then the extra
 * document when MyApplication.isPaper is 1. The data of each successful response is stored into
 * url1, url2 or url3 according to which states have reached 2. Once every required image is done,
 * commitFinal sends the member data with those URLs. A non-cancelable progress dialog covers each
 * upload and is closed by onCompleted or onError.
 */
package cn.com.gallelia.shangxia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.searchMemberCensor;
import cn.com.gallelia.shangxia.events.MemberStateEvent;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.UploadLicenseParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.net.response.UploadFileNewResponse;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 身份验证二
 */
public class CardActivity2 extends BaseActivity implements View.OnClickListener {
    private ImageView ivId2;
    private ImageView ivId;
    private ImageView ivBack;
    private TextView tvTitle, tvName, tvIdnum, tvStatus, tv_filenum;
    private Button btnCommit;
    private LinearLayout paper3, paper4;
    private RelativeLayout paper31;
    private ImageView paper3Img;
    private searchMemberCensor data;
    private String memberName;
    private String idcard;
    /**
     * Remote image URLs. url1 and url2 start from the intent but are overwritten by onCompleted.
     * url3 is set only when the third upload succeeds, so it stays null when papers are off and is
     * sent as null.
     */
    private String url1, url2, url3;
    private String licenseid;
    /**
     * Local paths of the ID, licence and extra-document images. Each is wrapped in a File before
     * its upload, and new File(null) throws NullPointerException, so every image that gets
     * uploaded needs its extra present.
     */
    private String local_id;

    private
    String local_jiazhao;
    private
    String local_paper;
    private String verifyCode;
    private boolean isUpLoadSucess2 = false;
    /**
     * Camera output file, named by PhotoUtil when the activity is constructed. onActivityResult
     * reads its path back only for PHOTO_REQUEST_TAKEPHOTO.
     */
    private File tempFile = new File(PhotoUtil.getPhotoFileName());
    private String tempFilePath = tempFile.getAbsolutePath();
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    /**
     * The state moves 0 -> 1 in uploadImgs and 1 -> 2 in onCompleted when the body is a success.
     * onError, which a failed body also reaches, moves it back from 1 to 0.
     */
    private int idType = 0;//身份证的状态 （0表示 是否选择图片  1 表示图片正在上传中  2 上传成功）
    private int jiazhaoType = 0;//驾照的状态 （0表示 是否选择图片  1 表示图片正在上传中  2 上传成功）
    private int papersType = 0;//其他证件的状态 （0表示 是否选择图片  1 表示图片正在上传中  2 上传成功）
    /**
     * Display name of the extra document. It is used in the type-3 prompts and progress text and
     * sent as the paper name on commit.
     */
    private String paperType;
    private String endTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.StatusBarLightMode(this);
        setContentView(R.layout.activity_card2);
        // Every shown or submitted value comes from these extras, and a missing extra reads as
        // null.
        idcard = getIntent().getStringExtra("idcard");
        memberName = getIntent().getStringExtra("memberName");
        url2 = getIntent().getStringExtra("url2");
        url1 = getIntent().getStringExtra("url1");
        local_id = getIntent().getStringExtra("local_id");
        local_jiazhao = getIntent().getStringExtra("local_jiazhao");
        licenseid = getIntent().getStringExtra("licenseid");
        verifyCode = getIntent().getStringExtra("verifyCode");
        paperType = getIntent().getStringExtra("paperType");
        local_paper = getIntent().getStringExtra("local_paper");
        endTime = getIntent().getStringExtra("endTime");
        initView();
        initListener();
    }

    private void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvIdnum = (TextView) findViewById(R.id.tv_idnum);
        ivId2 = (ImageView) findViewById(R.id.iv_id2);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivId = (ImageView) findViewById(R.id.iv_id);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tv_filenum = (TextView) findViewById(R.id.tv_filenum);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        paper3 = (LinearLayout) findViewById(R.id.ll_paper_3);
        paper4 = (LinearLayout) findViewById(R.id.ll_paper_4);
        paper31 = (RelativeLayout) findViewById(R.id.rl_paper3);
        paper3Img = (ImageView) findViewById(R.id.iv_id3);//选取证件图片
        tvTitle.setText("身份认证");
        // The extra-document preview rows are shown only when MyApplication.isPaper is 1, the same
        // flag that decides whether a third upload and a third URL are required.
        if (1 == MyApplication.isPaper) {
            paper4.setVisibility(View.VISIBLE);
            paper31.setVisibility(View.VISIBLE);
        } else {
            paper4.setVisibility(View.GONE);
            paper31.setVisibility(View.GONE);
        }
        // Glide falls back to the matching default drawable when a path can't be loaded, so a
        // missing image still shows a placeholder.
        Glide.with(getApplicationContext()).load(local_id).placeholder(R.drawable.id_defaut).error(R.drawable.id_defaut).into(ivId);
        Glide.with(getApplicationContext()).load(local_jiazhao).placeholder(R.drawable.jiazhao_default).error(R.drawable.jiazhao_default).into(ivId2);
        Glide.with(getApplicationContext()).load(local_paper).placeholder(R.drawable.other_default).error(R.drawable.other_default).into(paper3Img);

        tvName.setText(memberName);
        tvIdnum.setText(idcard);
        tv_filenum.setText(licenseid);
    }

    /**
     * Only back, the ID preview and commit get this listener. A click on the ID preview reaches
     * onClick but matches no case, so nothing happens.
     */
    private void initListener() {
        ivBack.setOnClickListener(this);
        ivId.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.btn_commit://提交
                // Commit starts the chain with the ID photo as type 1. The licence and paper
                // uploads are then started from onCompleted, one at a time. A commit again after
                // a failure sends all of them anew, so each URL lands in its own slot.
                jiazhaoType = 0;
                papersType = 0;
                File catFile = new File(local_id);
                uploadImgs(catFile, CardActivity2.this, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The window alpha is restored first, undoing the 0.3 dim set by showIdCardCommitDialog.
        // For the take-photo code the camera file's path is checked and a missing file is only
        // logged. Nothing here starts an upload.
        backgroundAlpha(1);
        tempFilePath = null;
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO://拍照
                tempFilePath = tempFile.getAbsolutePath();
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(tempFilePath)) {
            File catFile = new File(tempFilePath);
            if (!catFile.exists()) {
                LogUtil.e("未选中需要上传的文件");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts one background upload of the given file as image type 1 (ID), 2 (licence) or 3 (extra
     * document). It returns the generated upload id, or an empty string when the file is missing.
     * Results arrive on uploadServiceReceiver, whose onCompleted calls back into this method to
     * chain the next type.
     */
    private String uploadImgs(File file, Context context, int type) {
        String uploadId = "";
        // With a missing file the type's state stays where it was and only a prompt is shown. For
        // example, if local_jiazhao points nowhere, jiazhaoType stays 0, the chain stops after the
        // ID, and commitFinal is never reached.
        if (!file.exists()) {
            if (type == 1) {
                CommUtil.showToast(getApplicationContext(), "请重新上传身份证");
            } else if (type == 2) {
                CommUtil.showToast(getApplicationContext(), "请重新上传驾驶证");
            } else if (type == 3) {
                CommUtil.showToast(getApplicationContext(), "请重新上传" + paperType);
            }
        } else {
            // The state is set to 1 before the upload starts, because onProgress and onCompleted
            // work out which image is in flight from which state is 1.
            if (type == 1) {
                idType = 1;
            } else if (type == 2) {
                jiazhaoType = 1;
            } else if (type == 3) {
                papersType = 1;
            }
            String absolutePath = file.getAbsolutePath();
            Log.i(TAG, "absolutePath ==>" + absolutePath);
            try {
                // The image is compressed at its own path before upload. If that throws, the
                // failure is only printed and the file is still sent.
                PhotoUtil.compressPic(absolutePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            uploadId = UUID.randomUUID().toString();
            try {
                // The receiver is registered before startUpload so that no progress or completion
                // event is missed. onCompleted and onError unregister it again.
                uploadServiceReceiver.register(this);
                // 配置请求
                UploadRequest request = null;
                // A fixed server endpoint is used for every image type; the form fields below are
                // the same for all three, and only the file name differs.
                request = new UploadRequest(context, uploadId, MyApplication.BASE_URL + "/upload/uploadFileNew.do");
                request.addParameter("resPath", "member_icon");// 图片路径标识
                request.addParameter("storePath", "member_icon");
                request.addParameter("suffix", file.getName());
                request.addParameter("qqfile", "member_icon");
                request.addFileToUpload(file.getAbsolutePath(), "qqfile", file.getName(), "application/octet-stream");
                UploadService.startUpload(request);

                showProgressDialog(this);
            } catch (Exception e) {
                // If building or starting the request throws, the receiver is unregistered and no
                // dialog is shown. The state set above is left unchanged.
                if (uploadServiceReceiver != null) {
                    uploadServiceReceiver.unregister(this);
                }
            }
        }
        return uploadId;
    }

    /**
     * Listens for the upload service's events and drives the ID, licence and extra-document chain
     * through the three state fields.
     */
    private AbstractUploadServiceReceiver uploadServiceReceiver = new AbstractUploadServiceReceiver() {
        @Override
        public void onProgress(String uploadId, int progress) {
            if (mProgressBar != null) {
                mProgressBar.setProgress(progress);
            }
            if (mTvProgressBar != null) {
                // The label names the one image whose state is 1. For example, during the licence
                // upload idType is 2, jiazhaoType is 1 and papersType is 0, so the licence text is
                // chosen. Any other mix falls to the generic photo text.
                if (idType == 1 && jiazhaoType != 1 && papersType != 1) {
                    mTvProgressBar.setText("上传身份证中...(" + progress + "%)");
                } else if (idType != 1 && jiazhaoType == 1 && papersType != 1) {
                    mTvProgressBar.setText("上传驾照中...(" + progress + "%)");
                } else if (idType != 1 && jiazhaoType != 1 && papersType == 1) {
                    mTvProgressBar.setText("上传" + paperType + "中...(" + progress + "%)");
                } else {
                    mTvProgressBar.setText("上传照片中...(" + progress + "%)");
                }
            }
        }

        @Override
        public void onError(String uploadId, Exception exception) {
            dismissProgress();
            CommUtil.showToast(CardActivity2.this, "上传图片失败！");
            if (idType == 1) {
                idType = 0;
            }
            if (jiazhaoType == 1) {
                jiazhaoType = 0;
            }
            if (papersType == 1) {
                papersType = 0;
            }
            if (null != mAlertDialog) {
                mAlertDialog.dismiss();
            }
            if (uploadServiceReceiver != null) {
                uploadServiceReceiver.unregister(CardActivity2.this);
            }
        }

        @Override
        public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
            // A body that is no success is a failed upload: the image goes back to 0.
            UploadFileNewResponse uploadFileNewResponse = null;
            try {
                // The body is parsed as UploadFileNewResponse. Malformed JSON leaves the result
                // null, and the check below then treats it as a failed upload.
                uploadFileNewResponse = new Gson().fromJson(serverResponseMessage, UploadFileNewResponse.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (uploadFileNewResponse == null || !uploadFileNewResponse.isSuccess()) {
                onError(uploadId, null);
                return;
            }
            dismissProgress();
            // A successful upload advances the state to 2.
            if (idType == 1) {
                idType = 2;
            }
            if (jiazhaoType == 1) {
                jiazhaoType = 2;
            }
            if (papersType == 1) {
                papersType = 2;
            }
            if (null != mAlertDialog) {
                mAlertDialog.dismiss();
            }
            // The receiver is unregistered and the dialog dismissed before the chain step below.
            // The next uploadImgs call registers the receiver again and opens a new progress
            // dialog for the following image.
            if (uploadServiceReceiver != null) {
                uploadServiceReceiver.unregister(CardActivity2.this);
            }
            // Chain step: once the ID is done and the licence has not started, send the licence
            // (type 2). That call sets jiazhaoType to 1 before the checks below run.
            if (idType == 2 && jiazhaoType == 0 && papersType == 0) {
                File catFile = new File(local_jiazhao);
                uploadImgs(catFile, CardActivity2.this, 2);

            }
            // With papers enabled, the paper upload (type 3) follows a finished licence.
            if (MyApplication.isPaper == 1 && jiazhaoType == 2 && papersType == 0) {
                File catFile = new File(local_paper);
                uploadImgs(catFile, CardActivity2.this, 3);
            }

            // These checks run after the chain step, so states have already moved. After the ID
            // completes, jiazhaoType is 1, not 2, and the data goes to url1. After the licence
            // completes with papers on, papersType is 1, and the data goes to url2. The last
            // upload, with all three at 2, fills url3.
            if (idType == 2 && jiazhaoType != 2 && papersType != 2) {//第一张图
                url1 = uploadFileNewResponse.getData();
                Log.i(TAG, "url1==>" + url1);
            }
            if (idType == 2 && jiazhaoType == 2 && papersType != 2) {//第二张图
                url2 = uploadFileNewResponse.getData();
                Log.i(TAG, "url2==>" + url2);
            }
            if (idType == 2 && jiazhaoType == 2 && papersType == 2) {//第三张图
                url3 = uploadFileNewResponse.getData();
            }
            // Commit only once every required image is at 2. That is three with papers
            // and two without.
            if (MyApplication.isPaper == 1) {
                if (idType == 2 && jiazhaoType == 2 && papersType == 2) {
                    commitFinal();
                }
            } else {
                if (idType == 2 && jiazhaoType == 2) {
                    commitFinal();
                }
            }
        }
    };

    /**
     * Log tag used by uploadImgs and onCompleted.
     */
    private String TAG = CardActivity2.class.getSimpleName();

    /**
     * Submits the member number from SPUtil, the intent values and the uploaded URLs in one
     * request. It is called only from onCompleted, once the required states have all reached 2.
     */
    private void commitFinal() {
        UploadLicenseParam param = new UploadLicenseParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setIdCard(idcard);
        param.setMemberName(memberName);
        param.setUrl1(url1);
        param.setUrl2(url2);
        param.setPaperUrl(url3);
        param.setPaperName(paperType);
        param.setLicenseid(licenseid);
        param.setType(0);
        param.setValidCode(verifyCode);
        param.setEnddate(endTime);
        executeRequest(new BaseRequest<BaseResponse>(param, new MyResponseListener<BaseResponse>(this) {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                super.onResponse(baseResponse);
                // A null response is ignored. A failed one shows the server message as a toast and
                // leaves the screen open.
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        // On success the server message is shown in a hint dialog. Its confirm
                        // button opens MainActivity, posts a MemberStateEvent for subscribers, and
                        // finishes this screen.
                        DialogUtil.showHintDialog2(CardActivity2.this, baseResponse.getMsg(), new DialogUtil.OnDialogClickListener() {
                            @Override
                            public void onConfirm(View view) {
                                Intent intent1 = new Intent(CardActivity2.this, MainActivity.class);
                                startActivity(intent1);
                                EventBus.getDefault().post(new MemberStateEvent());
                                CardActivity2.this.finish();
                            }
                        });

                    } else {
                        CommUtil.showToast(getApplicationContext(), baseResponse.getMsg());
                    }
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    /*获取上传图片进度*/
    private ProgressBar mProgressBar;
    private TextView mTvProgressBar;
    private AlertDialog mAlertDialog;

    /**
     * Opens the upload progress dialog and keeps references to its bar and text for onProgress. It
     * can't be cancelled by the user, so only onCompleted or onError closes it through
     * mAlertDialog.
     */
    public void showProgressDialog(Context mContext) {
        mAlertDialog = new AlertDialog.Builder(mContext, R.style.TransparentDialog).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        // The content view is replaced after show(), because AlertDialog installs its own layout
        // while it is being shown, and an earlier replacement would be overwritten.
        window.setContentView(R.layout.layout_dialog_progress);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();
        window.setAttributes(lp);
        mTvProgressBar = (TextView) mAlertDialog.findViewById(R.id.tvContent);
        mProgressBar = (ProgressBar) mAlertDialog.findViewById(R.id.progressBar);
        // The bar's range is 0 to 100, matching the progress percentage passed to onProgress.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
    }

    /**
     * 证件提交提示弹窗
     */
    public void showIdCardCommitDialog(Context context, String content,
                                       final DialogUtil.OnDialogSlectPhotoClickListener onDialogSlectPhotoClickListener) {
        // Shows a commit hint dialog whose upload button dismisses it and hands the button to the
        // caller's onPhoto callback.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(
                R.layout.layout_idcardcommit, null);
        final CircleAngleDialog dialog = new CircleAngleDialog(context, layout, R.style.dialog);
        // The window behind is dimmed to 0.3 while the dialog is up. The cancel listener below and
        // onActivityResult set it back to 1.
        backgroundAlpha(0.3f);
        dialog.setCanceledOnTouchOutside(true); // 外部点击取消
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.sendEmptyMessage(0);
            }
        });
        TextView mContent = (TextView) layout.findViewById(R.id.content);
        mContent.setText(content);
        final Button mUpLoad = (Button) layout.findViewById(R.id.btn_upload);
        mUpLoad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDialogSlectPhotoClickListener.onPhoto(mUpLoad);
            }
        });

        // Cancelling the dialog, including by the outside tap enabled above, restores full window
        // opacity.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                backgroundAlpha(1);
            }
        });

        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Sets the activity window's alpha. Exactly 1 clears FLAG_DIM_BEHIND, and any other value such
     * as 0.3 adds it before the attributes are applied.
     */
    public void backgroundAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }
}
