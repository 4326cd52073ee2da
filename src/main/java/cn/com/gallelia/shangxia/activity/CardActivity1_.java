/*
 * Collects a photo of an alternative credential and its chosen type, then hands them to
 * CardActivity2. onCreate copies the incoming extras into fields and wires the clicks. The photo
 * tile starts a camera capture into tempFile, and onActivityResult previews the saved image and
 * sets isUpLoadSucess2. The type row opens a picker filled from MyApplication.papers, which sets
 * paperType. Commit requires both pieces of state before checkIsNeedVerify forwards the original
 * extras together with the new ones.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.searchMemberCensor;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.LogUtil;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;
import cn.com.gallelia.shangxia.utils.imageupload.PhotoUtil;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CardActivity1_ extends BaseActivity implements View.OnClickListener {
	private String TAG = CardActivity1_.class.getSimpleName();
	// Intent 传递过来的参数
	private String idcard;
	private String memberName;
	private String url2;
	private String url1;
	private String local_id;
	private String local_jiazhao;
	private String licenseid;
	private String verifyCode;
	private String paperType;
	private String endTime;

	private ImageView ivBack;
	private TextView tvTitle;

	private ImageView ivId;

	/**
	 * Set only in onActivityResult, once a file exists at tempFilePath. Commit is refused while it
	 * is false, and nothing here resets it.
	 */
	private boolean isUpLoadSucess2 = false;

	// 控件
	private TextView tvStatus;
	private TextView tvSel;
	private Button btnCommit;
	// 调用照相机返回图片文件
	private File tempFile = new File(PhotoUtil.getPhotoFileName());
	/**
	 * Sent as local_paper by checkIsNeedVerify. It is replaced after a successful capture or a
	 * gallery result.
	 */
	private String tempFilePath = tempFile.getAbsolutePath();

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		};
	};

	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.StatusBarLightMode(this);
		setContentView(R.layout.activity_card1_);
		idcard = getIntent().getStringExtra("idcard");
		memberName = getIntent().getStringExtra("memberName");
		url2 = getIntent().getStringExtra("url2");
		url1 = getIntent().getStringExtra("url1");
		local_id = getIntent().getStringExtra("local_id");
		local_jiazhao = getIntent().getStringExtra("local_jiazhao");
		licenseid = getIntent().getStringExtra("licenseid");
		verifyCode = getIntent().getStringExtra("verifyCode");
		endTime = getIntent().getStringExtra("endTime");
		initView();
		initListener();

	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivId = (ImageView) findViewById(R.id.iv_id);
		tvStatus = (TextView) findViewById(R.id.tv_status);
		tvSel = (TextView) findViewById(R.id.tv_sel);
		btnCommit = (Button) findViewById(R.id.btn_commit);
		tvTitle.setText("其他证件认证");
	}

	private void initListener() {
		ivBack.setOnClickListener(this);
		ivId.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		findViewById(R.id.ll_seltype).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.btn_commit:

			// The photo is checked before the type, so a user missing both is told about the photo
			// first.
			if (!isUpLoadSucess2) {
				CommUtil.showToast(this, "请上传证件照片");
			} else if (TextUtils.isEmpty(paperType)) {
				CommUtil.showToast(this, "请选择证件类型");
			} else {
				checkIsNeedVerify();
			}

			break;
		case R.id.iv_id:
			DialogUtil.showSeletPhotoDialog2(this, new DialogUtil.OnDialogSlectPhotoClickListener() {
				@Override
				public void onPhoto(View view) {
					// A new file name for each capture gives every shot its own target, and
					// onActivityResult later checks that this same file exists.
					tempFile = null;
					tempFile = new File(PhotoUtil.getPhotoFileName());
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 判断版本
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
						intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						Uri contentUri = FileProvider.getUriForFile(MyApplication.getContext(), getPackageName()+".fileprovider", tempFile);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
					}else{    //否则使用Uri.fromFile(file)方法获取Uri
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
					}

					startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);

				}

				@Override
				public void onSystem(View view) {
				}

				@Override
				public void onClose(View view) {
				}
			});
			break;
		case R.id.ll_seltype:

			// When the list is null or empty, tapping the row does nothing and paperType stays
			// unset.
			List<searchMemberCensor.PapersVo> papers = MyApplication.papers;
			if (papers != null && !papers.isEmpty()) {
				final List<String> list = new ArrayList<String>();
				list.clear();
				for (searchMemberCensor.PapersVo papersVo : papers) {
					list.add(papersVo.getPaperName());
				}
				OptionsPickerView build = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int options2, int options3, View v) {
						// options1 is the row index in the single column, and list follows the
						// order of papers, so paperType stores the display name rather than a
						// separate id.
						String paperName = list.get(options1);
						tvSel.setText(paperName);
						paperType = paperName;
					}
				}).build();
				build.setPicker(list);
				build.show();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Starts CardActivity2 without any further condition, forwarding each received extra plus
	 * paperType and the photo path.
	 */
	private void checkIsNeedVerify() {
		Intent intent = new Intent(this, CardActivity2.class);
		intent.putExtra("idcard", idcard);
		intent.putExtra("memberName", memberName);
		intent.putExtra("url2", url2);
		intent.putExtra("url1", url1);
		intent.putExtra("local_id", local_id);
		intent.putExtra("local_jiazhao", local_jiazhao);
		intent.putExtra("licenseid", licenseid);
		intent.putExtra("verifyCode", verifyCode);
		intent.putExtra("paperType", paperType);
		intent.putExtra("local_paper", tempFilePath);
		intent.putExtra("endTime", endTime);
		startActivity(intent);
	}


	// 摄像头或者相册返回之后的逻辑
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case PHOTO_REQUEST_TAKEPHOTO:
			// A cancelled capture or a missing file leaves tempFilePath unchanged, so the preview
			// step below uses whatever path it held before.
			if (resultCode == RESULT_OK && tempFile != null && tempFile.exists()) {
				tempFilePath = null;
				tempFilePath = tempFile.getAbsolutePath();
			}

			break;

		case PHOTO_REQUEST_GALLERY:

			// The path is cleared first so that a null result leaves it null, and the preview step
			// is skipped.
			tempFilePath = null;
			if (data != null) {
				tempFilePath = CommUtil.getPhotoPathFromContentUri(CardActivity1_.this, data.getData());
			}
			break;
		case PHOTO_REQUEST_CUT:
			// Returning here skips both the preview and the call to super.
			if (data == null) {

				return;
			}

			break;

		default:
			break;
		}
		// Every request code reaches this step. For example, after a successful capture
		// tempFilePath is the new file's path, the file exists, so it is previewed and commit is
		// unlocked.
		if (!TextUtils.isEmpty(tempFilePath)) {
			File catFile = new File(tempFilePath);
			if (catFile.exists()) {

				// The same default drawable is used as placeholder and as error image, so a failed
				// load looks like no photo.
				Glide.with(this).load(tempFilePath).placeholder(R.drawable.jiazhao_default).error(R.drawable.jiazhao_default).into(ivId);

				isUpLoadSucess2 = true;
			} else {

				LogUtil.e("未选中需要上传的文件");

			}
		}
		// super runs last, after the local handling.
		super.onActivityResult(requestCode, resultCode, data);
	}




}
