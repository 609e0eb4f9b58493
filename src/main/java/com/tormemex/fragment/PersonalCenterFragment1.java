/*
 * Shows the personal-center screen, with the user's nickname and entries that open other screens
 * or run actions. When the view is built, getUser reads the profile from the local user database
 * if the "user_msg" preference flag is set. If that read finds nothing, getUserMsg posts the saved
 * username to the server. A successful reply fills the nickname view and the four intent fields,
 * then inserts or updates the database row and sets the flag. onResume reloads the profile from
 * the database whenever the USER_UPDATE preference is true, then clears that preference.
 */
package com.tormemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.tormemex.activity.ChongZhiActivity;
import com.tormemex.activity.MessageFeedbackActivity;
import com.tormemex.activity.R;
import com.tormemex.activity.UserCenterActivity;
import com.tormemex.application.Configuration;
import com.tormemex.bean.UserMsg;
import com.tormemex.dao.UserDaoDB;
import com.tormemex.dao.UserDaoInfer;
import com.tormemex.utils.JsonUtils;
import com.tormemex.utils.PreferencesUtils;
import com.tormemex.utils.ToastUtils;
import com.tormemex.volley.IRequest;
import com.tormemex.volley.RequestListener;
import com.tormemex.volley.RequestParams;

public class PersonalCenterFragment1 extends BaseFragment implements View.OnClickListener {
    private TextView clean_cache, version_updating, msg_callback, user_msg,text_congzhi,name,help;
    private Button btn_congzhi;
    private String nameStr;
    /**
     * Preference key whose boolean marks that the profile has already been stored in the local
     * database; it is set to true only after a successful network fetch.
     */
    private String USER="user_msg";
    /**
     * Profile values passed as extras when the profile screen opens; they stay empty strings until
     * a database read or network reply fills them.
     */
    private String nameIntent="",sexIntent="",addrIntent="",shengriIntent="";
    private boolean isUpdated=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personalcenter, container, false);
        clean_cache = (TextView) view.findViewById(R.id.clean_cache);
        version_updating = (TextView) view.findViewById(R.id.version_updating);
        msg_callback = (TextView) view.findViewById(R.id.msg_callback);
        user_msg = (TextView) view.findViewById(R.id.user_msg);
        text_congzhi = (TextView) view.findViewById(R.id.text_congzhi); //充值
        name= (TextView) view.findViewById(R.id.name);
        help= (TextView) view.findViewById(R.id.help);
        btn_congzhi = (Button) view.findViewById(R.id.btn_congzhi);
        setTitleName(view, "个人中心");
        clean_cache.setOnClickListener(this);
        version_updating.setOnClickListener(this);
        msg_callback.setOnClickListener(this);
        user_msg.setOnClickListener(this);
        btn_congzhi.setOnClickListener(this);
        text_congzhi.setOnClickListener(this);
        help.setOnClickListener(this);
        // Runs on every view creation, so a recreated view reads the database again, or the
        // network if nothing is cached.
        getUser();
        return view;
    }

    /**
     * 获取用户信息
     */
    private void getUser() {
        // The flag alone is not enough: if the database query returns null or a record without
        // rows, the code still falls back to the network request.
        boolean isStored= PreferencesUtils.getBoolean(getActivity(), USER, false);
        if (isStored){
            UserDaoInfer dao = new UserDaoDB();
            UserMsg msg = dao.query(getActivity(),PreferencesUtils.getString(getActivity(), Configuration.NAME,""));
            if(msg!=null){
                if (msg.getRows()!=null){
                    Log.e("第一次访问数据库获取用户信息","第一次访问数据库获取用户信息");
                    // Only the first row of the stored record is read; the nickname is shown and
                    // all four values are kept for the profile-screen intent.
                    name.setText(msg.getRows().get(0).getNick());
                    nameIntent=msg.getRows().get(0).getNick();
                    sexIntent=msg.getRows().get(0).getSex();
                    addrIntent=msg.getRows().get(0).getAddr();
                    shengriIntent=msg.getRows().get(0).getShengri();
                }else {
                    getUserMsg();
                }
            }else {
                getUserMsg();
            }
        }else {
            getUserMsg();
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserMsg() {
        Log.e("第一次访问网络获取用户信息","第一次访问网络获取用户信息");
        // The username comes from preferences and defaults to an empty string, which is still sent
        // as the "username" parameter.
        nameStr=PreferencesUtils.getString(getActivity(), Configuration.NAME,"");
        //封装请求参数
        RequestParams params = new RequestParams();
        params.put("username",nameStr);
        IRequest.post(getActivity(),Configuration.GETTING_USER_INFORMATION, params, new RequestListener() {
            @Override
            public void requestSuccess(String json) {
                // 界面已关闭
                if (getActivity() == null) {
                    return;
                }
                // Removes newlines and the outer spaces before parsing; spaces inside values stay.
                String s=json.replace("\n","").trim();
                // A parse result of null leads to the failure toast below.
                UserMsg userMsg=JsonUtils.object(s, UserMsg.class);
                if (userMsg!=null) {
                    // Only a result field equal to the string "1" counts as success; a missing or
                    // different result shows the failure toast.
                    if (userMsg.getResult()!=null&&userMsg.getResult().equals("1")){
                            // Each null field is replaced by an empty string both in the local
                            // copy and in the bean itself, so the row written to the database
                            // holds "" rather than null.
                            if (userMsg.getRows().get(0).getNick()==null){
                                name.setText("");
                                nameIntent="";
                                userMsg.getRows().get(0).setNick("");
                            }else {
                                name.setText(userMsg.getRows().get(0).getNick());
                                nameIntent =userMsg.getRows().get(0).getNick();
                            }
                            if (userMsg.getRows().get(0).getSex()==null){
                                sexIntent="";
                                userMsg.getRows().get(0).setSex("");
                            }else {
                                sexIntent=userMsg.getRows().get(0).getSex();
                            }
                            if (userMsg.getRows().get(0).getAddr()==null){
                                addrIntent="";
                                userMsg.getRows().get(0).setAddr("");
                            }else {
                                addrIntent=userMsg.getRows().get(0).getAddr();
                            }
                            if (userMsg.getRows().get(0).getShengri()==null){
                                shengriIntent="";
                                userMsg.getRows().get(0).setShengri("");
                            }else {
                                shengriIntent=userMsg.getRows().get(0).getShengri();
                            }
                            UserDaoDB userDaoDB = new UserDaoDB();
                            // The username is read from preferences again here, at reply time,
                            // instead of reusing nameStr.
                            String num = PreferencesUtils.getString(getActivity(), Configuration.NAME,"");
                            UserMsg msg = userDaoDB.query(getActivity(), num);
                            Log.e("添加用户信息",userMsg.toString());
                            // Insert when there is no stored record or the record has no rows;
                            // otherwise overwrite the existing record with the fresh reply.
                            if(msg==null){
                                Log.e("添加","添加");
                                userDaoDB.add(getActivity(), userMsg);
                            }else {
                                if(msg.getRows()==null){
                                    Log.e("添加","添加");
                                    userDaoDB.add(getActivity(), userMsg);
                                }else {
                                    Log.e("修改","修改");
                                    userDaoDB.modificationUserMsg(getActivity(), userMsg);
                                }
                            }
                            // The flag is set only after the database write, so the next getUser
                            // call can read from the database instead of the network.
                            setUserStatus(true);
                    }else {
                        ToastUtils.showLong(getActivity(), "获取用户信息失败");
                    }
                }else {
                    ToastUtils.showLong(getActivity(), "获取用户信息失败");
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // The fragment may already be detached when the error arrives; without this check
                // the toast would get a null context.
                if (getActivity() == null) {
                    return;
                }
                ToastUtils.showLong(getActivity(),"获取用户信息失败，请检查网络");
            }
        });
    }

    /**
     * Writes the cached-profile flag under the "user_msg" key.
     */
    private void setUserStatus(boolean b) {
        PreferencesUtils.putBoolean(getActivity(),USER,b);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the profile screen with the extras "name", "sex", "addr" and "shengri", taken
            // from the last loaded values.
            case R.id.user_msg://个人信息
                Intent intent=new Intent(getActivity(), UserCenterActivity.class);
                intent.putExtra("name",nameIntent);
                intent.putExtra("sex",sexIntent);
                intent.putExtra("addr",addrIntent);
                intent.putExtra("shengri",shengriIntent);
                startActivity(intent);
                break;
            // The text entry and the button below both open the same recharge screen.
            case R.id.text_congzhi://充值
                Intent chongZhiIntent=new Intent(getActivity(), ChongZhiActivity.class);
                startActivity(chongZhiIntent);
                break;
            case R.id.btn_congzhi://充值
                Intent chongZhiIntent1=new Intent(getActivity(), ChongZhiActivity.class);
                startActivity(chongZhiIntent1);
                break;
            case R.id.msg_callback://意见反馈
                Intent chIntent=new Intent(getActivity(), MessageFeedbackActivity.class);
                startActivity(chIntent);
                break;
            case R.id.version_updating:
                umengUpdate();
                break;
            case R.id.help://帮助
                // Help is handled by the host activity only if it implements HelpClickListener;
                // otherwise the click does nothing.
                if(getActivity() instanceof HelpClickListener) {
                    ((HelpClickListener) getActivity()).helpClick();
                }
                break;
            // This view calls the host's exitClick (logout) and clears no cache itself, despite
            // the view's id.
            case R.id.clean_cache://退出登录
                if(getActivity() instanceof HelpClickListener) {
                    ((HelpClickListener) getActivity()).exitClick();
                }
                break;

        }
    }

    /**
     * 检查版本更新
     */
    private void umengUpdate() {
        // Automatic popup is turned off so that the listener below decides what to show for each
        // status.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,
                                         UpdateResponse updateInfo) {
                // Statuses 0 to 3 map to the update dialog, "already latest", "no wifi" and
                // "timeout" messages; any other status is ignored.
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(getActivity(),
                                updateInfo);
                        break;
                    case 1: // has no update
                        ToastUtils.showLong(getActivity(), "当前是最新版本");
                        break;
                    case 2: // none wifi
                        ToastUtils.showLong(getActivity(),
                                "没有wifi连接， 只在wifi下更新");
                        break;
                    case 3: // time out
                        ToastUtils.showLong(getActivity(), "超时");
                        break;
                }
            }
        });
        // Called after the listener is registered, so the result of this check reaches that
        // listener.
        UmengUpdateAgent.forceUpdate(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading happens only when the USER_UPDATE preference is true; otherwise the values
        // loaded earlier stay in place.
        isUpdated=PreferencesUtils.getBoolean(getActivity(), Configuration.USER_UPDATE,false);
        if (isUpdated){
            Log.e("修改用户信息","修改用户信息");
            UserDaoInfer dao = new UserDaoDB();
            UserMsg msg = dao.query(getActivity(),PreferencesUtils.getString(getActivity(), Configuration.NAME,""));
            if(msg!=null){
                if (msg.getRows()!=null){
                    // Same first-row read as in getUser, so the nickname view and the intent
                    // extras reflect the edited profile.
                    name.setText(msg.getRows().get(0).getNick());
                    nameIntent=msg.getRows().get(0).getNick();
                    sexIntent=msg.getRows().get(0).getSex();
                    addrIntent=msg.getRows().get(0).getAddr();
                    shengriIntent=msg.getRows().get(0).getShengri();
                }
            }
            // Clearing the preference means later resumes skip the database read until the
            // preference is set to true again.
            PreferencesUtils.putBoolean(getActivity(), Configuration.USER_UPDATE,false);
        }
    }

    /**
     * Implemented by the hosting activity to handle the help and exit entries; both calls are
     * skipped if the activity does not implement it.
     */
    public interface HelpClickListener{
        void helpClick();

        void exitClick();
    }
}
