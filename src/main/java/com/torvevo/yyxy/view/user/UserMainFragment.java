/*
 * Profile tab that shows a logged-in or logged-out layout from the shared User singleton and opens
 * history, favourites, downloads, settings, account and reservation screens from its rows. User
 * data is refreshed at four points: a login result, an account-screen result, the fragment
 * becoming unhidden, and a "cn.abel.action.broadcast" broadcast. The receiver is registered in
 * onCreateView and unregistered in onDestroyView, so these two calls must stay paired.
 * GetUserInfoGold fetches the latest profile in the background, copies it into the singleton and
 * persists it through SharedUser. Every refresh ends in initUserInfo, which redraws the name and
 * identity icon from the singleton.
 */
package com.torvevo.yyxy.view.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.yyxy.R;
import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.api.UserApi;
import com.torvevo.yyxy.bean.Result;
import com.torvevo.yyxy.bean.SharedUser;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.utils.ImageLoaderInterface;
import com.torvevo.yyxy.utils.MyAsyncTask;
import com.torvevo.yyxy.utils.SharedPreferencesHelper;
import com.torvevo.yyxy.utils.UserKeeper;
import com.torvevo.yyxy.view.base.BaseFragment;
import com.torvevo.yyxy.view.download.MyDownLoadActivity;
import com.torvevo.yyxy.view.histroy.HistoryActivity;
import com.torvevo.yyxy.view.mycollect.MyCollectActivity;

public class UserMainFragment extends BaseFragment implements OnClickListener,ImageLoaderInterface {
    private SharedPreferencesHelper sp;                    //本应用的首选项

    private RelativeLayout unLoginLayout;
    private ImageView loginButton;

    private RelativeLayout loginedLayout;
    private TextView userName; // 用户昵称
    public ImageView user_identity; // 用户身份

    private RelativeLayout lsjlView; // 历史记录控件view
    private RelativeLayout myawardView; // 我的奖励

    private RelativeLayout xxglView; // 信息管理view
    private String phoneIsExit;

    public static final String ACTION_LOGIN_SUCCESS = "action_login_success";
    private RelativeLayout mdscView; // 我的收藏控件view
    private RelativeLayout mdxzView; // 我的下载控件view
    private RelativeLayout mdszView; // 我的设置view
    private RelativeLayout mdyyView; // 我的预约view

    private User user;
    private Context mContext;

    public SharedUser sharedUser;
    public UserKeeper userKeeper;

    /**
     * One receiver instance is created with the fragment, so the same object is registered and
     * then unregistered.
     */
    MyBroadcastReciver myBroadcastReciver = new MyBroadcastReciver();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // The Activity is kept so that unregistering in onDestroyView uses the same Context that
        // registered the receiver.
        mContext = getActivity();
        View v = layoutInflater.inflate(R.layout.activity_myinfo, null);
        sp = new SharedPreferencesHelper(getActivity(), "YangYinCollege");
        unLoginLayout = (RelativeLayout) v.findViewById(R.id.unlogin);
        loginButton = (ImageView) v.findViewById(R.id.loginButton);
        loginButton.setOnClickListener(this);
        loginedLayout = (RelativeLayout) v.findViewById(R.id.logined);
        userName = (TextView) v.findViewById(R.id.userName);
        user_identity = (ImageView) v.findViewById(R.id.user_identity);
        lsjlView = (RelativeLayout) v.findViewById(R.id.historyRecord);
        mdscView = (RelativeLayout) v.findViewById(R.id.myCollect);
        mdxzView = (RelativeLayout) v.findViewById(R.id.myDownload);
        mdszView = (RelativeLayout) v.findViewById(R.id.mySetting);
        xxglView = (RelativeLayout) v.findViewById(R.id.messageManager);
        mdyyView = (RelativeLayout) v.findViewById(R.id.myYuyue);
        myawardView = (RelativeLayout) v.findViewById(R.id.myaward);

        xxglView.setOnClickListener(this);
        lsjlView.setOnClickListener(this);
        mdscView.setOnClickListener(this);
        mdxzView.setOnClickListener(this);
        mdszView.setOnClickListener(this);
        mdyyView.setOnClickListener(this);
        myawardView.setOnClickListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.abel.action.broadcast");
        mContext.registerReceiver(myBroadcastReciver, intentFilter);

        // Holds the singleton, so setters called on it, for example in GetUserInfoGold, are seen
        // by every later initUserInfo.
        user = User.getInstance();
        sharedUser = new SharedUser(getActivity());
        return v;
    }

    @Override
    public void onDestroyView() {
        mContext.unregisterReceiver(myBroadcastReciver);
        super.onDestroyView();
    };

    /**
     * Called from onResume and after the account screen returns. The award row is hidden in both
     * branches; only onLoginSuccess shows it.
     */
    private void initUserState() {
        if (user.isLogined()) {
            unLoginLayout.setVisibility(View.GONE);
            loginedLayout.setVisibility(View.VISIBLE);
            xxglView.setVisibility(View.VISIBLE);
            myawardView.setVisibility(View.GONE);
        } else {
            unLoginLayout.setVisibility(View.VISIBLE);
            loginedLayout.setVisibility(View.GONE);
            xxglView.setVisibility(View.GONE);
            myawardView.setVisibility(View.GONE);
        }

        initUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        initUserState();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v == loginButton) {
            intent.setClass(getActivity(), UserLoginRegisterActivity.class);
            // Request codes 1 (login) and 2 (account) are the cases handled in onActivityResult;
            // the other rows start activities without expecting a result.
            startActivityForResult(intent, 1);
        }
        else if (v == xxglView) {
            intent.setClass(getActivity(), AccountActivity.class);
            startActivityForResult(intent, 2);
        } else if (v == mdszView) {
            intent.setClass(getActivity(), MySettingActivity.class);
            startActivity(intent);
        } else if (v == mdscView) {
            Intent intentcollect = new Intent(getActivity(),
                    MyCollectActivity.class);
            startActivity(intentcollect);
        }

        else if (v == lsjlView) {
            Intent intenthistroy = new Intent(getActivity(), // 点击去往历史记录activity
                    HistoryActivity.class);
            startActivity(intenthistroy);
        } else if (v == mdxzView) {
            Intent intentdownload = new Intent(getActivity(),
                    MyDownLoadActivity.class);
            startActivity(intentdownload);
        } else if (v == mdyyView) {
            Intent intentyuYue = new Intent(getActivity(),
                    ReservationActivity.class);
            startActivity(intentyuYue);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The login screen returns the User under the key "12". This local shadows the
                    // field, so only its id is used, while initUserInfo still reads the singleton
                    // field.
                    User user = (User) data.getSerializableExtra("12");
                    onLoginSuccess(user);
                    break;
                case 2:
                    initUserState();
                    break;
            }
        }
    }

    /**
     * Switches the layout to the logged-in state straight away, without waiting for the profile
     * fetch, and also shows the award row.
     */
    private void onLoginSuccess(User user) {
        unLoginLayout.setVisibility(View.GONE);
        loginedLayout.setVisibility(View.VISIBLE);
        xxglView.setVisibility(View.VISIBLE);
        myawardView.setVisibility(View.VISIBLE);

        // 获取完整的用户信息
        GetUserInfo userInfo = new GetUserInfo(user.getUserId(), getActivity());
        userInfo.execute();

        initUserInfo();
    }

    private void initUserInfo() {
        if (user != null) {
            userName.setText(user.getName());
            // The identity icon changes only for these two user type values; any other type keeps
            // whatever background it already had.
            if ("老师".equals(user.getUserType())) {
                user_identity.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_teacher));
            } else if ("学生".equals(user.getUserType())) {
                user_identity.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_student));
            }
        }
    }

    /**
     * Background task that refreshes the singleton from the latest server profile. Its constructor
     * also replaces the fragment's sharedUser with one bound to the given Context.
     */
    public class GetUserInfoGold extends MyAsyncTask {

        private User muser;
        private int userId;

        public GetUserInfoGold(int userId, Context mContext) {
            this.userId = userId;
            sharedUser = new SharedUser(mContext);
        }

        @Override
        protected Object doInBackground() {
            String json = null;
            try {
                // Any failure in the request or the parsing returns null, and onPostExecute then
                // changes nothing.
                json = UserApi.getLastestInfo(userId);
                muser = JsonParser.getuserinfo(json);
                Log.d("idLogin", json);
                return muser;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            if (result != null) {
                User userresult = (User) result;
                com.torvevo.yyxy.bean.Result r = userresult.getResult();
                // Fields are copied only when the parsed result's status equals "000". They go
                // into the singleton instead of replacing it, so other holders of the instance see
                // the update, and writeUserInfo then persists them.
                if (r.getStatus().equals("000")) {
                    user.setUserId(userresult.getUserId());
                    user.setUsername(userresult.getUsername());
                    user.setUsernikename(userresult.getUsernikename());
                    user.setGender(userresult.getGender());
                    user.setPhone(userresult.getPhone());
                    user.setPhotoUrl(userresult.getPhotoUrl());
                    user.setName(userresult.getName());
                    user.setQq(userresult.getQq());
                    user.setEmail(userresult.getEmail());
                    user.setGoldcoins(userresult.getGoldcoins());
                    sharedUser.writeUserInfo(user);

                }
            }

        }
    }

    /**
     * Each time the fragment is shown again (hidden becomes false), it refetches the profile using
     * the singleton's current user id.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            GetUserInfoGold userInfo = new GetUserInfoGold(user.getUserId(),
                    getActivity());
            userInfo.execute();
        }
        super.onHiddenChanged(hidden);
    }

    class MyBroadcastReciver extends BroadcastReceiver {

        public MyBroadcastReciver() {
        }

        @Override
        public void onReceive(Context mContext, Intent intent) {
            String action = intent.getAction();
            // Only the action registered in onCreateView is handled. It starts a GetUserInfo fetch
            // and redraws at once from the values already in the singleton.
            if (action.equals("cn.abel.action.broadcast")) {
                GetUserInfo userInfo = new GetUserInfo(user.getUserId(),
                        getActivity());
                userInfo.execute();
                initUserInfo();
            }
        }

    }

}
