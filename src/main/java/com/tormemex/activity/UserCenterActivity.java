/*
 * User profile screen. The name, sex, address and birthday come from the launching intent's
 * extras, and the birthday is picked through a date dialog. Confirm sends a changed address or
 * birthday to the server; on success the local UserDaoDB record is added or updated and
 * USER_UPDATE is set. Nickname and sex are edited in ModifiedDataActivity and come back through
 * onActivityResult; the password row opens ChangePasswordActivity.
 */
package com.tormemex.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.tormemex.application.Configuration;
import com.tormemex.bean.UserMsg;
import com.tormemex.dao.UserDaoDB;
import com.tormemex.utils.JsonUtils;
import com.tormemex.utils.PreferencesUtils;
import com.tormemex.utils.ToastUtils;
import com.tormemex.volley.IRequest;
import com.tormemex.volley.RequestListener;
import com.tormemex.volley.RequestParams;

import java.util.Calendar;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Values as received. confirm compares the edited text against addrStr and shengriStr to
	 * detect a change. nameStr and sexStr1 go to ModifiedDataActivity and are replaced by its
	 * result.
	 */
	private String nameStr="";
	private String sexStr1="";
	private String addrStr="";
	private String shengriStr="";
	@Bind(R.id.shengri)
	EditText shengri;
	@Bind(R.id.sex)
	TextView sex;
	@Bind(R.id.username)
	TextView username;
	@Bind(R.id.head_img)
	ImageView head_img;
	@Bind(R.id.addr)
	EditText addr;
	@Bind(R.id.confirm)
	Button confirm;
	@Bind(R.id.shengri_riqi)
	LinearLayout shengri_riqi;
	@Bind(R.id.change_password)
	RelativeLayout change_password;
	@Bind(R.id.user_msg)
	RelativeLayout user_msg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		// Must run before the listeners below, because the bound fields are null until then.
		ButterKnife.bind(this);
		setActionBar("用户信息");
		change_password.setOnClickListener(this);
		user_msg.setOnClickListener(this);
		confirm.setOnClickListener(this);
		// Not focusable in touch mode, so a tap runs the click listener and opens the date picker
		// instead of the keyboard.
		shengri.setFocusableInTouchMode(false);
		
		// The picker opens on today's date, captured once when the screen is created.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		monthOfYear = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		shengri.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DatePickerDialog datePickerDialog = new DatePickerDialog(
						UserCenterActivity.this, new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// monthOfYear is zero-based, hence the +1. Picking month index 2,
								// day 5 gives "year-3-5", with no zero padding.
								shengri.setText(year + "-" + (monthOfYear + 1)
										+ "-" + dayOfMonth);
							}
						}, year, monthOfYear, dayOfMonth);
				datePickerDialog.show();
				
			}
		});
		init();
	}
	
	private int year ;
	private int monthOfYear;
	private int dayOfMonth;
	
	private void init(){
		Intent intent = getIntent();
		if (intent!=null) {
			// Extras may be absent, so each view is set only when its value is non-null. The
			// address cursor is placed at the end of the text.
			nameStr=intent.getStringExtra("name");
			sexStr1=intent.getStringExtra("sex");
			addrStr = intent.getStringExtra("addr");
			shengriStr = intent.getStringExtra("shengri");
			if (username!=null) {
				username.setText(nameStr);
			}
			if(sexStr1!=null){
				sex.setText(sexStr1);
			}
			if (addrStr!=null) {
				addr.setText(addrStr);
				addr.setSelection(addrStr.length());
			}
			if (shengriStr!=null) {
				shengri.setText(shengriStr);
				
			}
		}
		
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			String addrStr1=addr.getText().toString();
			String shengriStr1=shengri.getText().toString();
			// Both fields must be non-blank. If both still equal the received values, only a "not
			// modified" toast is shown; otherwise the change is sent.
			if (addrStr1!=null&&shengriStr1!=null&&!addrStr1.trim().equals("")&&!shengriStr1.trim().equals("")) 
			  {
				if (addrStr1.equals(addrStr)&&shengriStr1.equals(shengriStr)) {
					ToastUtils.showLong(this, "未修改信息");
				}else {
					ModifyUserMsg(addrStr1,shengriStr1);
				}
				
			}else {
				ToastUtils.showLong(this, "地址或出生日期不能为空");
				
			}
			break;
			case R.id.user_msg:
				Intent intent = new Intent(UserCenterActivity.this,ModifiedDataActivity.class);
				intent.putExtra("name", nameStr);
				intent.putExtra("sex", sexStr1);
				// Request code 0; onActivityResult checks only the result code.
				startActivityForResult(intent, 0);
				break;
			case R.id.change_password:
				Intent intent2 = new Intent(this,ChangePasswordActivity.class);
				startActivity(intent2);
				break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the returned nick and sex replace both the stored strings and the displayed
		// text; any other result is ignored.
		switch (resultCode) {
		case RESULT_OK:
			String nick=data.getStringExtra("nick");
			String sexStr=data.getStringExtra("sex");
			nameStr=nick;
			sexStr1=sexStr;
			username.setText(nick);
			sex.setText(sexStr);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Sends the username stored under Configuration.NAME in preferences, not the displayed
	 * nickname.
	 */
	private void ModifyUserMsg(final String addr,final String shengri){
		String nameStr = PreferencesUtils.getString(this, Configuration.NAME, "");
		RequestParams params = new RequestParams();
		params.put("username", nameStr);
		params.put("addr", addr);
		params.put("shengri", shengri);
		IRequest.post(this, Configuration.MODIFY_ADDRESS_BIRTHDAY, params,
				new RequestListener() {
					
					@Override
					public void requestSuccess(String jsonData) {
						// Spaces and newlines are stripped before parsing. Only a parsed reply
						// whose result is "1" counts as success and updates local data.
						String str1=jsonData.replace("\n", "").trim().replace(" ", "");
						UserMsg userMsg=JsonUtils.object(str1, UserMsg.class);
						if (userMsg!=null) {
							if (userMsg.getResult()!=null&&userMsg.getResult().equals("1")) {
								ToastUtils.showLong(UserCenterActivity.this, "修改用户信息成功");
								modifyOk(addr, shengri);
								
							}else {
								ToastUtils.showLong(UserCenterActivity.this, "修改用户信息失败");
								
							}
						}else {
							ToastUtils.showLong(UserCenterActivity.this, "修改用户信息失败");
						}

					}

					@Override
					public void requestError(VolleyError error) {
						ToastUtils.showLong(UserCenterActivity.this, "获取用户信息失败，请检查网络");

					}
				});
	}
	
	/**
	 * Looks up the local record by the stored username. With no record or no rows, it adds a new
	 * record holding the address and birthday with empty nick and sex; with existing rows, it
	 * updates the address and birthday in place.
	 */
	private void modifyOk(String addr,String shengri){
		UserDaoDB dao=new UserDaoDB();
		String num=PreferencesUtils.getString(this, Configuration.NAME, "");
		UserMsg msg=dao.query(this, num);
		if (msg==null) {
			Log.e("添加用户信息", "添加用户信息");
			msg=new UserMsg();
			msg.getRows().get(0).setUsername(num);
			msg.getRows().get(0).setAddr(addr);
			msg.getRows().get(0).setShengri(shengri);
			msg.getRows().get(0).setNick("");
			msg.getRows().get(0).setSex("");
			dao.add(this, msg);
		}else if(msg.getRows()==null){
			Log.e("添加用户信息", "添加用户信息");
			msg=new UserMsg();
			msg.getRows().get(0).setAddr(addr);
			msg.getRows().get(0).setShengri(shengri);
			msg.getRows().get(0).setNick("");
			msg.getRows().get(0).setSex("");
			dao.add(this, msg);
		}else {
			Log.e("修改地址", "修改地址");
			dao.modificationAddrDate(this, addr, shengri, num);
		}
		// Set after every branch once the server has accepted the change.
		PreferencesUtils.putBoolean(this, Configuration.USER_UPDATE, true);
	
	}

}
