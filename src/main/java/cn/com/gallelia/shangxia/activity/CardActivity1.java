/*
 * Takes a licence photo with the camera, reads two text fields and a picked end date, then
 * forwards these together with the extras this screen received. The photo must come back through
 * onActivityResult, which sets the upload flag, before commit can pass. The checks run in a fixed
 * order, and the next screen is chosen by MyApplication.isPaper.
 */
package cn.com.gallelia.shangxia.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.DialogUtil;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;
import cn.com.gallelia.shangxia.utils.imageupload.PhotoUtil;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Calendar;

/**
 * 驾驶证认证: the licence photo, file number, class and end date, added to what CardActivity0
 * passed; then the other paper (CardActivity1_) when one is asked for, else CardActivity2.
 */
public class CardActivity1 extends BaseActivity implements View.OnClickListener {
	// Intent 传递过来的参数
	private String idcard;
	/**
	 * The values read from the intent are not used on this screen; next() passes them on
	 * unchanged.
	 */
	private String memberName;
	private String url2;
	private String local_id;

	private ImageView ivBack;
	private TextView tvTitle;
	private ImageView ivId;
	private EditText etLicenseid;
	private EditText etCode;
	private TextView tvEndtime;
	private Button btnCommit;

	/**
	 * Set to true only when the camera returns RESULT_OK and the target file exists. Nothing sets
	 * it back to false, so a later cancelled shot keeps the earlier photo path.
	 */
	private boolean isUpLoadSucess2 = false;
	/**
	 * Null until a date is picked; once set it has the form year-MM-dd.
	 */
	private String endTime;
	// 调用照相机返回图片文件
	private File tempFile = new File(PhotoUtil.getPhotoFileName());
	/**
	 * Absolute path of the last photo that came back; it is null until then and is passed on as
	 * local_jiazhao.
	 */
	private String tempFilePath;

	/**
	 * Request code that onActivityResult matches to recognise the camera's reply.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.StatusBarLightMode(this);
		setContentView(R.layout.activity_card1);
		idcard = getIntent().getStringExtra("idcard");
		memberName = getIntent().getStringExtra("memberName");
		url2 = getIntent().getStringExtra("url2");
		local_id = getIntent().getStringExtra("local_id");
		initView();
		initListener();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivId = (ImageView) findViewById(R.id.iv_id);
		etLicenseid = (EditText) findViewById(R.id.et_licenseid);
		etCode = (EditText) findViewById(R.id.et_code);
		tvEndtime = (TextView) findViewById(R.id.tv_endtime);
		btnCommit = (Button) findViewById(R.id.btn_commit);
		tvTitle.setText("驾驶证认证");
	}

	private void initListener() {
		ivBack.setOnClickListener(this);
		ivId.setOnClickListener(this);
		tvEndtime.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.iv_id:
			DialogUtil.showSeletPhotoDialog2(this, new DialogUtil.OnDialogSlectPhotoClickListener() {
				@Override
				public void onPhoto(View view) {
					// The target file is replaced before every shot, and onActivityResult checks
					// this same field.
					tempFile = new File(PhotoUtil.getPhotoFileName());
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
						intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						// The authority is the package name plus ".fileprovider". getUriForFile
						// throws IllegalArgumentException if no provider with that authority
						// covers the file.
						Uri contentUri = FileProvider.getUriForFile(MyApplication.getContext(), getPackageName() + ".fileprovider", tempFile);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
					} else {    //否则使用Uri.fromFile(file)方法获取Uri
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
					}
					startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
				}

				// The gallery choice and close do nothing, so the camera is the only way to set
				// the photo.
				@Override
				public void onSystem(View view) {
				}

				@Override
				public void onClose(View view) {
				}
			});
			break;
		case R.id.tv_endtime:
			// The picker opens on today's date.
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
					// DatePicker months are 0-based. March 5 arrives as month 2 and day 5, and
					// with zero padding becomes year-03-05.
					endTime = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth);
					tvEndtime.setText(endTime);
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.btn_commit:
			// Only the first missing item is reported.
			if (!isUpLoadSucess2) {
				CommUtil.showToast(this, "请上传驾驶证照片");
			} else if (TextUtils.isEmpty(etLicenseid.getText().toString().trim())) {
				CommUtil.showToast(this, "请输入驾驶证档案编号");
			} else if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
				CommUtil.showToast(this, "请输入准驾车型");
			} else if (TextUtils.isEmpty(endTime)) {
				CommUtil.showToast(this, "请选择驾驶证有效期");
			} else {
				next();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Forwards what CardActivity0 passed, adding the licence's photo path and texts.
	 */
	private void next() {
		// An isPaper value of 1 routes to CardActivity1_; any other value goes to CardActivity2.
		Intent intent = new Intent(this, 1 == MyApplication.isPaper ? CardActivity1_.class : CardActivity2.class);
		intent.putExtra("idcard", idcard);
		intent.putExtra("memberName", memberName);
		intent.putExtra("url2", url2);
		intent.putExtra("local_id", local_id);
		// The upload flag checked in onClick guarantees this path was set by onActivityResult.
		intent.putExtra("local_jiazhao", tempFilePath);
		// The trimmed texts sent on are the same ones the checks in onClick tested.
		intent.putExtra("licenseid", etLicenseid.getText().toString().trim());
		intent.putExtra("verifyCode", etCode.getText().toString().trim());
		intent.putExtra("endTime", endTime);
		startActivity(intent);
	}

	// 摄像头返回之后的逻辑: the photo is the file the camera was told to write.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The exists check covers a camera that reports success without writing the file.
		if (requestCode == PHOTO_REQUEST_TAKEPHOTO && resultCode == RESULT_OK && tempFile.exists()) {
			tempFilePath = tempFile.getAbsolutePath();
			// The same default image shows while loading and if loading fails.
			Glide.with(this).load(tempFilePath).placeholder(R.drawable.jiazhao_default).error(R.drawable.jiazhao_default).into(ivId);
			isUpLoadSucess2 = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
