/*
 * Lets the user register a device by typing or scanning its name, device code and identification
 * code, then posts them to the server and saves the device locally. The device-code field inserts
 * dashes as the user types, and a code scanned with CaptureActivity fills both code fields. On
 * confirm, the three cleaned inputs go to addEquipments, which sends them with the saved username.
 * If the server result is not "0" and the code is not yet stored, it writes an Equipment through
 * EquipmentDaoDB. The confirm button is disabled while a request is pending and is re-enabled in
 * each response path.
 */
package com.tormemex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.tormemex.activity.CaptureActivity;
import com.tormemex.activity.R;
import com.tormemex.application.Configuration;
import com.tormemex.bean.AddEquipmentBackMsg;
import com.tormemex.bean.Equipment;
import com.tormemex.dao.EquipmentDaoDB;
import com.tormemex.dao.EquipmentDaoInfer;
import com.tormemex.utils.JsonUtils;
import com.tormemex.utils.PreferencesUtils;
import com.tormemex.utils.ToastUtils;
import com.tormemex.volley.IRequest;
import com.tormemex.volley.RequestListener;
import com.tormemex.volley.RequestParams;

public class AddEquipmentsFragment extends Fragment implements OnClickListener {
	private EquipmentDaoInfer dao;
	private EditText device_name;
	private EditText device_code;
	private EditText identification_code;
	private Button confirm;
	private ImageView qe_add;
	/**
	 * Username read from preferences in onCreateView; it is sent with each add request and stored
	 * as the equipment's tel.
	 */
	private String tel;

	/**
	 * Implemented by the host activity so it is told each time a device has been saved locally.
	 */
	public interface ChangeDataClickListener{
		void changeDataClick();
	}
	/*
	 * 初始化视图
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mContainer = inflater.inflate(R.layout.fragment_add_equipment,
				container, false);
		device_name = (EditText) mContainer.findViewById(R.id.device_name);
		device_code = (EditText) mContainer.findViewById(R.id.device_code);	
		qe_add = (ImageView) mContainer.findViewById(R.id.qe_add);
		identification_code = (EditText) mContainer
				.findViewById(R.id.identification_code);
		confirm = (Button) mContainer.findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		qe_add.setOnClickListener(this);
		// Empty string when no name has been saved.
		tel=PreferencesUtils.getString(getActivity(), Configuration.NAME, "");
		listenerEditText();
		return mContainer;
	}

	// 监听设备编码框
	private void listenerEditText() {
		device_code.addTextChangedListener(new TextWatcher() {
			// Length of the text before the current edit, set in beforeTextChanged, so that
			// onTextChanged can tell typing apart from deleting.
			private int num = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A dash is appended when the new length is 2, 5, 8, 11 or 14 and the text did not
				// shrink, so six two-character groups give the 17-character form
				// XX-XX-XX-XX-XX-XX. The setText call re-enters this watcher, but the length is
				// then one higher (3, 6, ...), which fails the modulus test, so it does not loop.
				if (num <= s.length() && (s.length() + 1) % 3 == 0
						&& s.length() + 1 < 16) {
					
						CharSequence sequence=s+"-";
						device_code.setText(sequence);
						// Moves the cursor past the added dash so that typing continues at the
						// end.
						device_code.setSelection(sequence.length());

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				num = s.length();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/*
	 * 按钮点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			/*
			 * 确认按钮
			 */
			String name = device_name.getText().toString().trim()
					.replace(" ", "");
			// Like the name above, each input is trimmed and stripped of all inner spaces, so "AB
			// CD" becomes "ABCD".
			String device_code_s = device_code.getText().toString().trim()
					.replace(" ", "");
			String identification_code_s = identification_code.getText()
					.toString().trim().replace(" ", "");
			// All three fields must be non-empty; otherwise a toast is shown and no request is
			// sent.
			if (name != null&&!name.equals("") && device_code_s != null && !device_code_s.equals("")&&
				identification_code_s != null&&!identification_code_s.equals("")){
				// 添加设备
				confirm.setClickable(false);
				// The button stays disabled until a response arrives, which blocks repeated
				// submissions.
				addEquipments(name, device_code_s, identification_code_s);
				
			} else {
				
				ToastUtils.showLong(getActivity(), "设备信息不能为空");
			}
			break;
		case R.id.qe_add:
			/*
			 * 扫描二维码
			 */
			Intent intent = new Intent(this.getActivity(), CaptureActivity.class);
            // Request code 0 is the one onActivityResult checks for the scan result.
            startActivityForResult(intent, 0);
			break;
		}
	}

	/*
	 * 添加设备
	 */
	@SuppressLint({ "ShowToast", "HandlerLeak" })
	public void addEquipments(final String name, final String deviceCode,
			final String identificationCode) {
		// A new DAO is created for each request; the callbacks below use this field for both the
		// duplicate check and the insert.
		dao = new EquipmentDaoDB();
		RequestParams params = new RequestParams();
		params.put("devicename", name);
		params.put("id", deviceCode);
		params.put("code", identificationCode);
		params.put("username", tel);
		Log.e("添加设备","name:"+name+"  deviceCode:"+deviceCode+"identificationCode:"+identificationCode+"tel:"+tel);
		IRequest.post(getActivity(), Configuration.ADD_EQUIPMENT, params,
				new RequestListener() {
					@Override
					public void requestSuccess(String json) {
						try {
							if (json != null) {
								// 本地存放设备信息
								Log.e("添加设备", json);
								AddEquipmentBackMsg addEquipmentBackMsg = JsonUtils
										.object(json,
												AddEquipmentBackMsg.class);
								// A null result throws here and lands in the catch block, which
								// shows the server-error toast.
								if (!addEquipmentBackMsg.getResult().equals("0")) {
									// The device is stored only if no local row has this code;
									// otherwise the user is told it was already added.
									if ( dao.queryById(getActivity(),deviceCode) == null) {
										// The server's DVersion is stored as the equipment's type.
										String dversion=addEquipmentBackMsg.getRows().getDVersion();
										Log.e("getDversion",dversion);
											addToDB(name, deviceCode,
												identificationCode,
												addEquipmentBackMsg.getRows()
														.getDVersion(), tel);
											ToastUtils.showLong(
													getActivity(),
													"添加设备成功");
											
										
									} else {
										ToastUtils.showLong(getActivity(),
												"您已经添加过该设备，不用重复添加");

									}
								} else {
									ToastUtils.showLong(getActivity(),
											"添加失败，请检查设备码");
								}
							}
							// Reached for each non-throwing outcome, including a null json, which
							// shows no toast.
							confirm.setClickable(true);
						} catch (Exception e) {
							ToastUtils.showLong(getActivity(), "服务器出错，添加失败");
							confirm.setClickable(true);
						}
					}

					@Override
					public void requestError(VolleyError error) {
						// Network or request failure: nothing is stored, and the button is
						// re-enabled so the user can retry.
						ToastUtils.showLong(getActivity(), "添加失败，请检查网络");
						confirm.setClickable(true);
					}

				});
	}

	/**
	 * 保存设备到本地数据库
	 * @param name 设备名称
	 * @param deviceCode 设备编号
	 * @param identificationCode 唯一标示码
	 * @param type 设备版本
	 * @param tel 用户名
	 */
	private void addToDB(final String name, final String deviceCode,
			final String identificationCode, final String type,
			final String tel) {
		try {
			Equipment equipment = new Equipment();
			equipment.setName(name);
			equipment.setDevicecode(deviceCode);
			equipment.setIdentificationcode(identificationCode);
			equipment.setType(type);
			equipment.setTel(tel);
			//添加
			dao.add(getActivity(), equipment);
			// The fields are cleared only after dao.add returns, so if the insert throws, the
			// entered values stay in place.
			device_name.setText("");
			device_code.setText("");
			identification_code.setText("");
			// The host activity is notified only if it implements ChangeDataClickListener.
			if(getActivity() instanceof ChangeDataClickListener ){
				((ChangeDataClickListener)getActivity()).changeDataClick();
			}
		} catch (Exception e) {

		}
	}

	

     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
     	super.onActivityResult(requestCode, resultCode, data);
     	//处理扫描结果（在界面上显示）
     	if (resultCode == Activity.RESULT_OK && requestCode == 0) {
     		// The scanner returns its decoded text under the "result" key.
     		String qucode=data.getStringExtra("result");
     	
     		// The first 17 characters are the device code, the same length as a fully dashed code.
     		// The rest is the identification code. A result shorter than 17 characters is refused
     		// with a toast.
     		if (qucode.length() < 17) {
     			ToastUtils.showLong(getActivity(), "二维码格式不对");
     			return;
     		}
     		// For a 20-character result, characters 0 to 16 go to the device-code field and the
     		// last 3 go to the identification field.
     		String substringQucode=qucode.substring(0, 17);
     		String biaoshima=qucode.substring(17);
     		 device_code.setText(substringQucode+"");
     		 identification_code.setText(biaoshima+"");
     	}
     }
}
