/*
 * Login screen that signs a user in, caches the credentials, syncs the account's device list into
 * the local database, registers a push alias and tags, and then opens MainActivity. onCreate first
 * tries an automatic login from stored preferences, then wires the click listener and refills the
 * name field. Manual and automatic logins both go through login(). On success, login() stores the
 * name and hashed password with setUserMsg and calls find(), which fetches the device list for the
 * stored name and hands it to doLoadMsg. doLoadMsg rebuilds the equipment table and registers push
 * alias and tags only when the JPUSH_MSG preference marker differs from the current name, and
 * those registrations go through mHandler.
 */
package com.tormemex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.tormemex.application.Configuration;
import com.tormemex.bean.Equipment;
import com.tormemex.bean.EquipmentAllMsg;
import com.tormemex.bean.State;
import com.tormemex.dao.EquipmentDaoDB;
import com.tormemex.dao.EquipmentDaoInfer;
import com.tormemex.utils.JPushUtil;
import com.tormemex.utils.JsonUtils;
import com.tormemex.utils.MD5Util;
import com.tormemex.utils.PhoneUtils;
import com.tormemex.utils.PreferencesUtils;
import com.tormemex.utils.ToastUtils;
import com.tormemex.view.CircleImageView;
import com.tormemex.volley.IRequest;
import com.tormemex.volley.RequestListener;
import com.tormemex.volley.RequestParams;

import java.util.LinkedHashSet;
import java.util.Set;

@SuppressLint({"ShowToast", "HandlerLeak"}) public class LoginActivity extends BaseActivity
    implements View.OnClickListener {
  // These fields are package-private because the generated LoginActivity$$ViewBinder assigns them
  // directly during ButterKnife.bind in onCreate.
  @Bind(R.id.forget_password) TextView forget_password;
  @Bind(R.id.line) LinearLayout line;
  @Bind(R.id.login) Button login;
  @Bind(R.id.name_login) EditText name_login;
  @Bind(R.id.login_circleImageView) CircleImageView login_circleImageView;
  @Bind(R.id.linear_name_login) LinearLayout linear_name_login;
  @Bind(R.id.line2) LinearLayout line2;
  @Bind(R.id.password_login) EditText password_login;
  @Bind(R.id.register_now) TextView register_now;
  // onClick puts the typed plain password into userpassword, while getUserMsg loads the stored
  // hashed value into it, so its form depends on which ran last.
  private String name = null;
  private String userpassword = null;
  private static final String TAG = "JPush";
  // Message codes for mHandler: MSG_SET_ALIAS carries an alias String in obj, and MSG_SET_TAGS
  // carries a Set<String> of tags.
  private static final int MSG_SET_ALIAS = 1001;
  private static final int MSG_SET_TAGS = 1002;
  /////变量///////////
  private String JPUSH_MSG = "jpush_msg";
  // Result callback for tag registration. Code 0 is success, and 6002 is a timeout that re-posts
  // MSG_SET_TAGS with the same tag set after 60 000 ms if JPushUtil reports a connection; any
  // other code is only logged. Because the handler then registers again with this same callback,
  // repeated timeouts keep retrying once a minute while connected.
  private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

    @Override public void gotResult(int code, String alias, Set<String> tags) {
      String logs;
      switch (code) {
        case 0:
          logs = "Set tag and alias success";
          Log.i(TAG, logs);
          Log.e("注册别名成功", "注册别名成功");
          // 建议这里往 SharePreference 里写一个成功设置的状态。成功设置一次后，以后不必再次设置了。
          break;
        case 6002:
          logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
          Log.i(TAG, logs);
          // 延迟 60 秒来调用 Handler 设置标签
          if (JPushUtil.isConnected(getApplicationContext())) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
          } else {
            Log.i(TAG, "No network");
          }
          break;
        default:
          logs = "Failed with errorCode = " + code;
          Log.e(TAG, logs);
      }
    }
  };
  // Same scheme for the alias: a 6002 timeout re-posts MSG_SET_ALIAS with the alias this callback
  // received, so the retry uses the value that timed out.
  private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

    @Override public void gotResult(int code, String alias, Set<String> tags) {
      String logs;
      switch (code) {
        case 0:
          logs = "Set tag and alias success";
          Log.i(TAG, logs);
          Log.e("注册标签成功", "注册标签成功");
          // 建议这里往 SharePreference 里写一个成功设置的状态。成功设置一次后，以后不必再次设置了。
          break;

        case 6002:
          logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
          Log.i(TAG, logs);
          // 延迟 60 秒来调用 Handler 设置别名
          if (JPushUtil.isConnected(getApplicationContext())) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias),
                1000 * 60);
          } else {
            Log.i(TAG, "No network");
          }
          break;

        default:
          logs = "Failed with errorCode = " + code;
          Log.e(TAG, logs);
      }
    }
  };
  // Runs each registration on the thread that owns this handler. Each call passes null for the
  // other argument, so alias and tags are sent in separate calls, each with its own callback.
  private final Handler mHandler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_SET_ALIAS:
          Log.d(TAG, "Set alias in handler.");
          JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null,
              mAliasCallback);
          break;

        case MSG_SET_TAGS:
          Log.d(TAG, "Set tags in handler.");
          JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj,
              mTagsCallback);
          break;

        default:
          Log.i(TAG, "Unhandled msg - " + msg.what);
      }
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);
    ButterKnife.bind(this);
    setActionBar("登录");
    // isAutologon runs before init and getUserMsg, but login only starts a request through
    // IRequest, so its listener code runs after these setup steps.
    isAutologon();// 判断是否自动登录
    init();// 初始化
    getUserMsg();// 获取用户信息
  }

  // Auto-login needs both stored NAME and PASSWORD to be non-blank after trimming. The stored
  // PASSWORD is the already-hashed value setUserMsg saved, so it goes to login as is, without
  // another MD5Util.encrypt.
  private void isAutologon() {
    String autoName = PreferencesUtils.getString(LoginActivity.this, Configuration.NAME, "");
    String autoUserpassword =
        PreferencesUtils.getString(LoginActivity.this, Configuration.PASSWORD, "");
    if (autoName != null && autoUserpassword != null && !autoName.trim().equals("") &&
        !autoUserpassword.trim().equals("")) {
      login(autoName, autoUserpassword);
    }
  }

  /**
   * 控件的基础属性设置或者监听设置放在这里面完成
   */
  private void init() {
    forget_password.setOnClickListener(this);
    register_now.setOnClickListener(this);
    login.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.login:// 登录
        name = name_login.getText().toString();
        userpassword = password_login.getText().toString();
        // An empty name or password skips the request and plays R.anim.myanim on
        // linear_name_login. Otherwise the plain password is hashed with MD5Util.encrypt before
        // login, which matches the hashed form kept in preferences.
        if (name != null && userpassword != null && !name.equals("")
            && !userpassword.equals("")) {
          login(name, MD5Util.encrypt(userpassword));
        } else {
          Toast.makeText(this, "用户密码不能为空", 1000).show();
          Animation anim = AnimationUtils.loadAnimation(this, R.anim.myanim);
          linear_name_login.startAnimation(anim);
        }

        break;
      case R.id.forget_password:// 忘记密码
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        startActivity(intent);
        break;
      case R.id.register_now:// 立即注册
        Intent intent2 = new Intent(this, RegisterActivity.class);
        startActivity(intent2);
        break;

      default:
        break;
    }
  }

  /**
   * 用户的登录方法
   *
   * @param name
   * @param password 密码的 MD5
   */
  private void login(final String name, final String password) {
    // login expects the password already hashed, and it sends that value twice, as password and as
    // submit2.
    RequestParams params = new RequestParams();
    params.put("name", name);
    params.put("password", password);
    params.put("submit2", password);
    IRequest.post(this, Configuration.LOGIN_URL, params, "正在登录，请稍候", new RequestListener() {
      @Override public void requestSuccess(String json) {
        try {
          // Newlines and every space are stripped before parsing, so a reply spread over several
          // lines with spaces around colons reaches JsonUtils as one compact line.
          String s = json.replace("\n", "").trim().replace(" ", "");
          State stateLogin = JsonUtils.object(s, State.class);

          if (stateLogin != null) {
            // Only the exact result "success" counts. The credentials are saved before find()
            // because find reads the user name back from preferences.
            if (stateLogin.getResult() != null && stateLogin.getResult().equals("success")) {
              setUserMsg(name, password);// 保存用户信息
              find();// 从服务器上同步数据
            } else {
              ToastUtils.showLong(LoginActivity.this, "登录失败,请重新确认账号密码");
              Animation anim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.myanim);
              linear_name_login.startAnimation(anim);
            }
          } else {
            ToastUtils.showLong(LoginActivity.this, "登录失败,请输入账号密码");
            Animation anim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.myanim);
            linear_name_login.startAnimation(anim);
          }
        } catch (Exception e) {
          // A parse or other runtime failure shows a server-error toast without the animation.
          ToastUtils.showLong(LoginActivity.this, "服务器出错，登录失败");
        }
      }

      @Override public void requestError(VolleyError e) {
        ToastUtils.showLong(LoginActivity.this, "登录失败，请检查网络");
        Animation anim = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.myanim);
        linear_name_login.startAnimation(anim);
      }
    });
  }

  /**
   * 这个是在客户登录成功后根据他的账号去同步该账户下的设备
   */
  public void find() {
    RequestParams params = new RequestParams();
    // The account comes from the NAME preference written by setUserMsg just before this call, not
    // from the text field.
    params.put("username", PreferencesUtils.getString(LoginActivity.this, Configuration.NAME, ""));

    IRequest.post(this, Configuration.UNDER_THE_ACCOUNT_MSG, params, "正在同步数据", new RequestListener() {
      @Override public void requestSuccess(String json) {// 根据返回的json串来判断是否更新数据表
        doLoadMsg(json);
      }

      @Override public void requestError(VolleyError e) {
        ToastUtils.showLong(LoginActivity.this, "同步数据失败，请检查网络");
      }
    });
  }

  /**
   * 更新数据库
   *
   * @param json
   */
  private void doLoadMsg(String json) {
    try {
      // Only newlines are removed and the ends trimmed; an empty reply starts no thread, so the
      // login screen stays open.
      final String s = json.replace("\n", "").trim();
      if (s != null & !s.equals("")) {// 不为空执行如下步骤
        // Parsing and database work run on a new thread. MainActivity is started and this activity
        // finished at the end of run whether or not the server result was "0"; only an exception
        // keeps the user here.
        new Thread(new Runnable() {
          @Override public void run() {
            try {
              EquipmentAllMsg obj = JsonUtils.object(s, EquipmentAllMsg.class);
              if (obj.getResult().equals("0")) {
                ToastUtils.showLong(LoginActivity.this, "服务器出错，请等候。。。");
              } else {
                //拿到Jpush信息 与首次登陆的数据库中的信息进行 判断 是否需要更新数据库的信息
                String msg = PreferencesUtils.getString(LoginActivity.this, JPUSH_MSG, "");
                String num = PreferencesUtils.getString(LoginActivity.this, Configuration.NAME, "");
                Log.e("setMsgJpush", "msg:" + msg + "num:" + num);
                // JPUSH_MSG holds the account whose devices were last written to the database, and
                // a rebuild happens when it is empty or names a different account. Example: after
                // logging in as A the marker is A, so logging in as A again skips the rebuild,
                // while logging in as B clears the table and loads B's rows.
                if (msg == null || msg.equals("") || !msg.equals(num)) {
                  setMsgJpush(num, obj);

                  EquipmentDaoInfer dao = new EquipmentDaoDB();

                  // All stored equipment is removed first, so after the loop the table holds
                  // exactly the server's rows.
                  dao.doRemoveAll(LoginActivity.this);

                  for (int i = 0; i < obj.getRows().size(); i++) {
                    // Each row becomes an Equipment with its mac, name and type, "0" as the third
                    // argument, and the current NAME preference as the last argument.
                    Equipment equipment = new Equipment(obj.getRows().get(i).getMac(),
                        obj.getRows().get(i).getName(), "0", obj.getRows().get(i).getType(),
                        PreferencesUtils.getString(LoginActivity.this, Configuration.NAME, ""));
                    dao.add(LoginActivity.this, equipment);
                  }
                  // The marker is written only after every row is added. An exception partway
                  // through skips this line and leaves the old marker, so the next login rebuilds
                  // again.
                  PreferencesUtils.putString(LoginActivity.this, JPUSH_MSG, num);
                } else {
                  Log.e("gengxin", "不用更新");
                }
              }
              Intent intent = new Intent(LoginActivity.this, MainActivity.class);

              startActivity(intent);
              finish();
            } catch (Exception e) {
              ToastUtils.showLong(LoginActivity.this, "同步数据失败");
            }
          }
        }).start();
      }
    } catch (Exception e) {
    }
  }

  /**
   * 从配置文件中获取用户信息
   */
  private void getUserMsg() {
    name = PreferencesUtils.getString(LoginActivity.this, Configuration.NAME, "");
    userpassword = PreferencesUtils.getString(LoginActivity.this, Configuration.PASSWORD, "");
    name_login.setText(name);
    password_login.setText("");// 保存的是密码的 MD5，不填入密码框
    // When no name is stored, the saved hashed password is cleared too, so auto-login cannot start
    // with a password alone.
    if (name.equals("") || name == null) {
      PreferencesUtils.clear(LoginActivity.this, Configuration.PASSWORD);
      password_login.setText("");
    }
  }

  /**
   * 将信息放入配置文件中
   *
   * @param name
   * @param password 密码的 MD5
   */
  private void setUserMsg(String name, String password) {
    // The first-run flag key is FRIST plus the PhoneUtils.getVersion value with dots removed. For
    // "1.2.3" the key is FRIST123, and every successful login sets it to false.
    String frist = ("FRIST" + PhoneUtils.getVersion(LoginActivity.this)).replace(".", "");
    Log.e("当前的版本标识位", frist);
    PreferencesUtils.putBoolean(LoginActivity.this, frist, false);
    PreferencesUtils.putString(LoginActivity.this, Configuration.NAME, name);
    // NAME is always written, but the hashed password is saved only when the name text field is
    // non-blank after trimming.
    if (!name_login.getText().toString().trim().equals("") &&
        name_login.getText().toString().trim() != null) {
      PreferencesUtils.putString(LoginActivity.this, Configuration.PASSWORD, password);
    }
  }

  /////////////////////////////////jpush////////////////////////////////////
  public void setMsgJpush(String num, EquipmentAllMsg obj) {
    // The alias is the account name. The tag string joins each row's mac with a trailing comma, so
    // macs AA-01 and BB-02 give "AA-01,BB-02,". An account with no rows leaves it empty and no
    // tags are sent.
    setAlias(num);
    /////tag
    String tag = "";
    for (int i = 0; i < obj.getRows().size(); i++) {
      tag += obj.getRows().get(i).getMac() + ",";
    }
    if (tag != null && !tag.equals("")) {
      setTag(tag);
    }
  }

  private void setAlias(String mAlias) {
    // A blank alias or one JPushUtil rejects is dropped with a toast. A valid alias is posted to
    // mHandler instead of calling the push API here.
    String alias = mAlias.trim();
    if (TextUtils.isEmpty(alias)) {
      ToastUtils.showLong(this, "别名不能为空");
      return;
    }
    if (!JPushUtil.isValidTagAndAlias(alias)) {
      ToastUtils.showLong(this, "别名格式不对");
      return;
    }

    // 调用 Handler 来异步设置别名
    mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
  }

  private void setTag(String mTag) {
    String tag = mTag.trim();
    // Hyphens are removed and ASCII capitals lowered, so "AA-01,BB-02," becomes "aa01,bb02,".
    tag = tag.replace("-", "");
    tag = convertString(tag);
    Log.e("tag", tag);
    // check validity of tag
    if (TextUtils.isEmpty(tag)) {
      return;
    }

    // ","隔开的多个 转换成 Set
    String[] sArray = tag.split(",");
    // split has already dropped the empty piece after the final comma. One invalid item abandons
    // the whole set, and LinkedHashSet keeps mac order while dropping duplicates.
    Set<String> tagSet = new LinkedHashSet<String>();
    for (String sTagItme : sArray) {
      if (!JPushUtil.isValidTagAndAlias(sTagItme)) {
        return;
      }
      if (sTagItme != null && !sTagItme.equals("")) {
        tagSet.add(sTagItme);
      }
    }
    //调用JPush API设置Tag
    mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));

  }

  // Lowers only ASCII capitals: codes 65 to 90 ('A' to 'Z') get 32 added, so 'A' (65) becomes 'a'
  // (97). Digits, lowercase letters and non-ASCII characters pass through unchanged.
  public String convertString(String src) {
    // 将字符串转换成字符数组
    char[] bytes = src.toCharArray();
    // 遍历bytes数组中的元素
    for (int i = 0; i < bytes.length; i++) {
      int temp = bytes[i];
      // 如果元素值为大写字母
      if (temp <= 90 && temp >= 65) {
        // 往bytes数组的每个元素添加32，进行大写字母到小写字母的转换
        bytes[i] = (char) (temp + 32);
      }
    }
    // 将bytes输出为字符串
    return String.valueOf(bytes);
  }
}
