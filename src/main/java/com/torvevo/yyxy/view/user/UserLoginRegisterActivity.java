/*
 * Drives one screen that switches between four panels for login, registration, phone-code password
 * recovery and setting a new password, with only one panel made visible at a time by the click
 * handlers. Every button routes to onClick, which validates the field values and starts one of the
 * inner MyAsyncTask subclasses, whose onPostExecute updates the UI or chains into another task.
 * Registration and password change both end by starting LoginTask with the new credentials, and a
 * successful login saves the user, sets RESULT_OK with the user attached and finishes. The two
 * verification-code buttons start a once-per-second countdown on handlerTime, which shares the
 * recLen counter with both flows. The code tasks cancel that countdown when sending fails.
 */
package com.torvevo.yyxy.view.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.torvevo.yyxy.utils.Utils;
import com.torvevo.yyxy.view.base.BaseActivity;

public class UserLoginRegisterActivity extends BaseActivity implements
        View.OnClickListener, ImageLoaderInterface
{
    public static final String ACTION_LOGIN_SUCCESS = "action_login_success";
    /**
     * Set in findview and used as the Context for every progress and alert dialog the tasks build,
     * so findview must run before any task starts.
     */
    private Context mContext;
    private TextView tvTitle;
    private ImageButton btnBack;
    private RelativeLayout relLogin, relRegister,findPasswordlyout;
    private Button btnLogin, btnRegister,getphoneCodeBut,daojishiBut;
    private TextView tvRegisterBtn,tvforget,countdown,findbtn;
    private EditText unameEdit, registernickName, pwdEdit, confirmPwd,
            phoneEdit, phoneCodeEdit;
    private EditText   unameEditlogin, pwdEditlogin;
    /**
     * Writes the logged-in user to preferences in onLoginSuccess.
     */
    public SharedUser sharedUser;
    /**
     * Holds the shared instance from User.getInstance(); registration builds its own User with
     * getNewInstance instead of touching this one.
     */
    private User user;
    //forgetpassword
    private  EditText phoneNum,findCode,newPassword,affirmNewPassword;
    private Button sendbtn,new_login;
    private RelativeLayout  resetPasswordlayout;
    private TextView showUserName;
    /**
     * Account found by phone-code verification in GetUserNameTask; stays null until that task
     * succeeds, and its username is what the reset-password button sends.
     */
    private User abut_user;
    /**
     * Seconds left on the running code countdown. Both countdowns (message 1 and message 2) read
     * and write this one field, so starting either resets the count to 60.
     */
    private int recLen;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findview, because findViewById returns views from it;
        // initview then attaches listeners to the fields findview filled.
        setContentView(R.layout.activity_user_login_register);
        findview();
        initview();
    }

    @Override
    public void onDestroy()
    {
        // Drops every pending countdown tick so no delayed message reaches the handler and touches
        // views after the activity is gone.
        handlerTime.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void findview()
    {
        // Fields initialised here are read by the tasks and onLoginSuccess, so this method has to
        // run first in onCreate.
        mContext = this;
        user = User.getInstance();
        sharedUser = new SharedUser(mContext);
        // //登录注册的顶部栏
        tvTitle = (TextView) findViewById(R.id.activity_title_text_view);
        tvTitle.setText("会员登录");
        btnBack = (ImageButton) findViewById(R.id.activity_back_button);
        btnBack.setOnClickListener(this);
        relLogin = (RelativeLayout) findViewById(R.id.rel_login_layout);
        unameEditlogin = (EditText) findViewById(R.id.activity_setting_et_username_login);
        pwdEditlogin = (EditText) findViewById(R.id.login_passworld);
        tvRegisterBtn = (TextView) findViewById(R.id.registerButton);
        btnLogin = (Button) findViewById(R.id.activity_setting_btn_login);
        tvforget=(TextView) findViewById(R.id.forgetbutton);
        relRegister = (RelativeLayout) findViewById(R.id.rel_register_layout);
        unameEdit = (EditText) findViewById(R.id.activity_setting_et_name);
        registernickName = (EditText) findViewById(R.id.activity_setting_et_nick);
        pwdEdit = (EditText) findViewById(R.id.activity_setting_et_userpwd);
        confirmPwd = (EditText) findViewById(R.id.activity_setting_et_confirmuserpwd);
        btnRegister = (Button) findViewById(R.id.activity_setting_btn_register);
        phoneEdit = (EditText) findViewById(R.id.activity_setting_et_phone);
        phoneCodeEdit = (EditText) findViewById(R.id.activity_setting_et_phone_code);
        getphoneCodeBut = (Button) findViewById(R.id.btn_get_code);
        daojishiBut=(Button) findViewById(R.id.btn_daojishi);
        //找回密码
        findPasswordlyout=(RelativeLayout) findViewById(R.id.rel_findpassword_layout);
        phoneNum=(EditText) findViewById(R.id.find_phone_num);
        findCode=(EditText) findViewById(R.id.getfindnum);
        findbtn=(TextView) findViewById(R.id.getnumbutton);
        sendbtn=(Button) findViewById(R.id.activity_send_btn_find);
        countdown=(TextView) findViewById(R.id.Countdown_time);
        //重置新密码
        resetPasswordlayout=(RelativeLayout) findViewById(R.id.rel_newpassword_layout);
        showUserName=(TextView) findViewById(R.id.show_username);
        newPassword=(EditText) findViewById(R.id.setting_new_userpwd);
        affirmNewPassword=(EditText) findViewById(R.id.setting_affirm_newPassword);
        new_login=(Button) findViewById(R.id.btn_login);
    }

    private void initview()
    {
        // daojishiBut gets no listener, so while a registration countdown shows, the code cannot
        // be requested again until the handler or a failed send restores getphoneCodeBut.
        btnLogin.setOnClickListener(this);
        tvRegisterBtn.setOnClickListener(this);
        tvforget.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        getphoneCodeBut.setOnClickListener(this);
        findbtn.setOnClickListener(this);
        sendbtn.setOnClickListener(this);
        countdown.setOnClickListener(this);
        newPassword.setOnClickListener(this);
        affirmNewPassword.setOnClickListener(this);
        new_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Buttons are matched by reference, one branch per click; newPassword and
        // affirmNewPassword are registered as listeners but match no branch, so clicking them does
        // nothing here.
        if (v == btnBack)
        {
            finish();
        } else if (v == btnLogin)
        {
            String name = unameEditlogin.getEditableText().toString();
            String pwd = pwdEditlogin.getEditableText().toString();
            // Only emptiness is checked for login; the first empty field gets the error and no
            // task starts.
            if (TextUtils.isEmpty(name))
            {
                showToast("请输入用户名");
                unameEditlogin.setError("用户名不能为空");
            } else if (TextUtils.isEmpty(pwd))
            {
                showToast("请输入密码");
                pwdEditlogin.setError("密码不能为空");
            } else
            {
                new LoginTask(name, pwd).execute();
            }
        } else if (v == tvRegisterBtn)
        {
            // Shows the registration panel and hides the other three.
            relRegister.setVisibility(View.VISIBLE);
            findPasswordlyout.setVisibility(View.GONE);
            resetPasswordlayout.setVisibility(View.GONE);
            relLogin.setVisibility(View.GONE);
        } else if (v == btnRegister)
        {
            String name = unameEdit.getEditableText().toString();
            String nickname = registernickName.getEditableText().toString();
            String pwd = pwdEdit.getEditableText().toString();
            String confirmpwd = confirmPwd.getEditableText().toString();
            String phoneNumber = phoneEdit.getEditableText().toString();
            String phoneCode = phoneCodeEdit.getEditableText().toString();
            // Checks run in order and stop at the first failure, so one click reports a single
            // error. The same Utils check is used for the username with range 2 to 18 and for the
            // password with range 6 to 12.
            if (!Utils.isValidUserName(name, 2, 18))
            {
                String errorMsg = "用户名不合法";
                showToast(errorMsg);
                unameEdit.setError(errorMsg);
            } else if (nickname.equals(""))
            {
                String errorMsg = "昵称不能为空";
                showToast(errorMsg);
                registernickName.setError(errorMsg);
            } else if (!Utils.isValidUserName(pwd, 6, 12))
            {
                String errorMsg = "密码不合法";
                showToast(errorMsg);
                pwdEdit.setError(errorMsg);
            } else if (!pwd.equals(confirmpwd))
            {
                String errorMsg = "两次输入密码不一致";
                showToast(errorMsg);
                confirmPwd.setError(errorMsg);

            } else if (!Utils.isAllMobileNumber(phoneNumber))
            {
                String errorMsg = "手机格式不正确";
                showToast(errorMsg);
                phoneEdit.setError(errorMsg);

            } else if (phoneCode.equals(""))
            {
                String errorMsg = "请填写验证码";
                showToast(errorMsg);
                phoneCodeEdit.setError(errorMsg);
            } else if (phoneNumber.equals(""))
            {
                String errorMsg = "请填写手机号码";
                showToast(errorMsg);
                phoneEdit.setError(errorMsg);
            } else
            {
                // A fresh User from getNewInstance carries the registration data, leaving the
                // shared login instance untouched. No email is set here, yet RegisterTask reads
                // getEmail.
                User user = User.getNewInstance();
                user.setUsername(name);
                user.setPassword(pwd);
                user.setUsernikename(nickname);
                user.setPhone(phoneNumber);
                user.setPhoneCode(phoneCode);
                new RegisterTask(user).execute();
            }
        } else if (v == getphoneCodeBut)
        {//获取验证码 btn_daojishi
            String phoneNumber = phoneEdit.getEditableText().toString();
            if (phoneNumber.equals(""))
            {
                String errorMsg = "请填写手机号码";
                showToast(errorMsg);
                phoneEdit.setError(errorMsg);
            } else if (!Utils.isAllMobileNumber(phoneNumber))
            {
                String errorMsg = "手机格式不正确";
                showToast(errorMsg);
                phoneEdit.setError(errorMsg);
            } else
            {
                // Starts the countdown before the request: the label shows 60 now and the first
                // tick arrives one second later. If the send fails, MessageCodeTask restores the
                // button and removes pending message 1.
                recLen=60;
                Message message = handlerTime.obtainMessage(1);
                handlerTime.sendMessageDelayed(message, 1000);        
                daojishiBut.setVisibility(View.VISIBLE);
                daojishiBut.setText("("+recLen+")秒后重新获取");
                getphoneCodeBut.setVisibility(View.GONE);
                new MessageCodeTask(phoneNumber).execute();
            }
        }  //忘记密码
         else if(v== tvforget)
         {
             // Recovery retitles the screen and shows the phone-code panel; the title is not set
             // back by the other panel switches.
             tvTitle.setText("修改密码");
             relRegister.setVisibility(View.GONE);
             findPasswordlyout.setVisibility(View.VISIBLE);
             resetPasswordlayout.setVisibility(View.GONE);
             relLogin.setVisibility(View.GONE);
         }  //提交验证码
         else  if(v== sendbtn)
         {
             String phonenum=phoneNum.getEditableText().toString();
             String findcode=findCode.getEditableText().toString();
             // Checks run in order: code present, code exactly 4 characters (for example "123"
             // fails here), then phone format, then phone present.
             if (findcode.equals("")) {
                 String errorMsg = "请填写验证码";
                 showToast(errorMsg);
                 findCode.setError(errorMsg);
             }else if (findcode.length()!=4) {
                 String errorMsg = "验证码不正确";
                 showToast(errorMsg);
                 findCode.setError(errorMsg);
             }else if (!Utils.isAllMobileNumber(phonenum))
             {
                 String errorMsg = "手机格式不正确";
                 showToast(errorMsg);
                 phoneNum.setError(errorMsg);

             } else if (phonenum.equals(""))
             {
                 String errorMsg = "请填写手机号码";
                 showToast(errorMsg);
                 phoneNum.setError(errorMsg);
             } else
             {
                 // On success this task fills abut_user and switches to the reset panel, which is
                 // what makes the new_login branch usable.
                 new GetUserNameTask(phonenum,findcode).execute();
             }
         }
         else if(v==findbtn)
         {
             String phonenum=phoneNum.getEditableText().toString();
             if (phonenum.equals(""))
             {
                 String errorMsg = "请填写手机号码";
                 showToast(errorMsg);
                 phoneNum.setError(errorMsg);
             } else if (!Utils.isAllMobileNumber(phonenum))
             {
                 String errorMsg = "手机格式不正确";
                 showToast(errorMsg);
                 phoneNum.setError(errorMsg);
             } else
             {
                 // Same countdown as registration but on message 2 and the countdown label;
                 // FindCodeTask cancels it on failure.
                 recLen=60;
                 Message fmessage = handlerTime.obtainMessage(2);
                 handlerTime.sendMessageDelayed(fmessage, 1000);        
                 findbtn.setVisibility(View.GONE);
                 countdown.setVisibility(View.VISIBLE);
                 countdown.setText("("+recLen+")秒后重新获取");
                 new FindCodeTask(phonenum).execute();
             }
             
         }
         //提交重置密码
         else if(v==new_login){
             String affirmpassword=affirmNewPassword.getEditableText().toString();
             String new_password=newPassword.getEditableText().toString();
             
             // Only equality is compared, so two empty fields count as matching and an empty
             // password is sent. abut_user must already hold the verified account from
             // GetUserNameTask.
             if (affirmpassword.equals(new_password)) {
                 new ChangedPasswordTask(abut_user.getUsername(), new_password).execute();
             }
             else {
                 showToast("请保证新密码相同");
             }
         }
    }

    // 登录成功后的处理,
    // 1. 将登录的用户信息保存到首选项中
    // 2. 跳到指定的Activity(即跳到调用之前的Activity)
    private void onLoginSuccess(User user)
    {
        // State is set before writing to preferences, so the stored copy records the logged-in
        // state.
        user.setCurrentState(User.LOGINED);
        sharedUser.writeUserInfo(user);
        Intent intent = getIntent();
        Bundle mBundle = new Bundle();
        // The user is attached as a Serializable under key "12" to the intent that launched this
        // screen, which is returned to the caller as the result.
        mBundle.putSerializable("12", user);
        intent.putExtras(mBundle);
        // RESULT_OK together with finish hands control back to the launching Activity.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    class LoginTask extends MyAsyncTask
    {
        private String uname;
        private String upass;

        public LoginTask(String uname, String upass)
        {
            this.uname = uname;
            this.upass = upass;
        }

        @Override
        protected void onPreExecute()
        {
            // showDialog and dismissDialog come from BaseActivity; onPostExecute closes the dialog
            // before reading the result.
            showDialog("正在登录,请稍候...");
        }

        @Override
        protected Object doInBackground()
        {
            // Returns null when the request gives nothing or throws, which onPostExecute reports
            // as a generic login failure.
            User user = null;
            try
            {
                String json = UserApi.login(uname, upass);
                // A failed request gives "", which would leave the shared user's last result.
                if (TextUtils.isEmpty(json)) {
                    return null;
                }
                // JsonParser.login turns the response into a User that carries a Result with the
                // status and message.
                user = JsonParser.login(json);
                Log.d("idLogin", json);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return user;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            dismissDialog();
           
            if (null != result)
            {
                User user = (User) result;
                Result r = user.getResult();
                // The status string "000" is taken as success; every other status shows the server
                // message, or a generic failure toast when that message is empty.
                if (r.getStatus().equals("000"))
                {                                      
                    showToast(r.getMessage());
                    Log.d("idLogin", r.getMessage());
                    // GetUserInfo is started with the returned user id, but onLoginSuccess runs
                    // right after without waiting for it.
                    new GetUserInfo(user.getUserId(), mContext).execute();
                    // What gets saved and returned to the caller is the shared instance from
                    // User.getInstance(), not necessarily the object parsed above.
                    user = User.getInstance();
                    onLoginSuccess(user);
                    
                } else
                {
                    if (!TextUtils.isEmpty(r.getMessage()))
                    {
                        showToast(r.getMessage());
                    }else
                    {
                        showToast("登录失败");
                    }
                }
            } else
            {
                showToast("登录失败");
            }
        }
    }
    
    class RegisterTask extends MyAsyncTask
    {
        private Dialog dialog;
        private User user;

        public RegisterTask(User user)
        {
            this.user = user;
        }

        @SuppressWarnings("unused")
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Keeps its own ProgressDialog rather than the BaseActivity one, and onPostExecute
            // dismisses it only if it is still showing.
            dialog = ProgressDialog.show(mContext, "", "正在注册,请稍候...");
        }

        @Override
        protected Object doInBackground()
        {
            Result result = null;
            try
            {
                String user_name = user.getUsername();
                String password = user.getPassword();
                // The server call takes username, password, email, phone and code; the nickname
                // set in onClick is not among them.
                String email = user.getEmail();
                String phone = user.getPhone();
                String code = user.getPhoneCode();
                String json = UserApi.register(user_name, password, email,
                        phone, code);
                result = JsonParser.register(json);
                Log.d("resultResiter", result.toString());

            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            try
            {
                if (null != dialog && dialog.isShowing())
                {
                    dialog.dismiss();
                }

                if (null != result)
                {
                    Result r = (Result) result;
                    // A "000" status opens a non-cancelable dialog whose only button logs in with
                    // the registered credentials, so success leads straight into LoginTask and
                    // then, if login succeeds, to finish.
                    if (r.getStatus().equals("000"))
                    {
                        // Credentials are copied into final locals so the anonymous click listener
                        // can capture them.
                        final String uname = user.getUsername();
                        final String upassword = user.getPassword();
                        final String username=uname;
                        final String passworld=upassword;
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                mContext);
                        builder.setMessage("注册成功啦！");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which)
                                    {                                      
                                        new LoginTask(username,
                                                passworld).execute();
                                    }
                                });
                        builder.create();                        
                        builder.show();
                    } else
                    {
                        // Appending "" turns a null server message into the text "null" rather
                        // than passing null to showToast.
                        showToast(r.getMessage() + "");
                    }
                } else
                {
                    showToast("注册失败");
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                // Any exception while handling the result, such as a Result without a status, ends
                // in the same failure toast.
                showToast("注册失败");
            }
        }
    }
    
    // 获取验证码
    class MessageCodeTask extends MyAsyncTask
    {
        /**
         * Flag 0 is passed to UserApi.getmessageCode for the registration code; FindCodeTask sends
         * 1 for the recovery code.
         */
        private final int codeFlag = 0;
        private String phone;
        private Dialog dialog;

        public MessageCodeTask(String phone)
        {
            this.phone = phone;
        }

        @SuppressWarnings("unused")
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground()
        {
            Result result = null;
            try
            {
                String json = UserApi.getmessageCode(phone, codeFlag);
                // The code response is parsed with the same parser as registration, giving a
                // Result with status and message.
                result = JsonParser.register(json);
                Log.d("MessageCode", result.toString());

            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            try
            {
                if (null != dialog && dialog.isShowing())
                {
                    dialog.dismiss();
                }

                if (null != result)
                {
                    Result r = (Result) result;
                    // On success the countdown keeps running; only a failure stops it early.
                    if (r.getStatus().equals("000"))
                    {                   
                        showToast("发送成功！");
                    } else
                    {
                        showToast(r.getMessage() + "");
                        // Failure undoes what onClick started: the count goes back to 60, the
                        // countdown button hides, the request button returns with resend text and
                        // removeMessages(1) stops the next tick.
                        recLen=60;
                        //倒计时结束，后恢复按钮的正常使用
                        daojishiBut.setVisibility(View.GONE);
                        getphoneCodeBut.setVisibility(View.VISIBLE);
                        getphoneCodeBut.setText("重新获取验证码");
                        handlerTime.removeMessages(1);
                        
                    }
                } else
                {
                    // A null result, from a failed request or parse, resets the UI the same way as
                    // a non-"000" status.
                    showToast("发送失败");
                    recLen=60;
                    daojishiBut.setVisibility(View.GONE);
                    getphoneCodeBut.setVisibility(View.VISIBLE);
                    getphoneCodeBut.setText("重新获取验证码");
                    handlerTime.removeMessages(1);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                showToast("发送失败");
                recLen=60;
                daojishiBut.setVisibility(View.GONE);
                getphoneCodeBut.setVisibility(View.VISIBLE);
                getphoneCodeBut.setText("重新获取验证码");
                handlerTime.removeMessages(1);
            }
        }
    }
    class FindCodeTask extends MyAsyncTask
    {
        /**
         * Same flow as MessageCodeTask, but with flag 1, message 2 and the recovery panel's views.
         */
        private final int codeFlag = 1;
        private String phone;
        private Dialog dialog;

        public FindCodeTask(String phone)
        {
            this.phone = phone;
        }

        @SuppressWarnings("unused")
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground()
        {
            Result result = null;
            try
            {
                String json = UserApi.getmessageCode(phone, codeFlag);
                result = JsonParser.register(json);
                Log.d("FindCode", result.toString());

                System.out.println("result.toString---> :"+result.toString());
                
            } catch (Exception e)
            {
                e.printStackTrace();
            }   
            return result;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            try
            {
                if (null != dialog && dialog.isShowing())
                {
                    dialog.dismiss();
                }

                if (null != result)
                {
                    Result r = (Result) result;
                    if (r.getStatus().equals("000"))
                    {                   
                        showToast("发送成功！");
                    } else
                    {
                        showToast(r.getMessage() + "");
                        recLen=60;
                        // Restores the recovery code button and hides the countdown label;
                        // removing message 2 ends the tick chain.
                        findbtn.setVisibility(View.VISIBLE);
                        countdown.setVisibility(View.GONE);
                        findbtn.setText("重新获取验证码");
                        handlerTime.removeMessages(2);
                    }
                } else
                {
                    showToast("发送失败");
                    recLen=60;
                    findbtn.setVisibility(View.VISIBLE);
                    countdown.setVisibility(View.GONE);
                    findbtn.setText("重新获取验证码");
                    handlerTime.removeMessages(2);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                showToast("发送失败");
                recLen=60;
                findbtn.setVisibility(View.VISIBLE);
                countdown.setVisibility(View.GONE);
                findbtn.setText("重新获取验证码");
                handlerTime.removeMessages(2);
            }
        }
    }
    //找回密码
    class GetUserNameTask extends MyAsyncTask
    {
        private String phonenum;
        private String code;
        private Dialog dialog;

        public GetUserNameTask(String phonenum,String code)
        {
            this.phonenum = phonenum;
            this.code=code;
            
        }

        @Override
        protected void onPreExecute()
        {
            // The dialog is shown before super.onPreExecute, unlike the other tasks, which call
            // super first.
            dialog = ProgressDialog.show(mContext, "", "正在提交,请稍候...");
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground()
        {
            // Verifies the phone and code with the server and parses the account into abut_user
            // directly, not through a return value.
            String fuserName = UserApi.getEditUserName(phonenum,code);
            abut_user=JsonParser.getUserName(fuserName);      
            // Returns null on purpose; onPostExecute reads the abut_user field, not its argument.
            return null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            if (null != dialog && dialog.isShowing())
            {
                dialog.dismiss();
            }
            
            // Each part is null-checked before the status is compared, so a missing user or Result
            // falls to the failure toast instead of throwing.
            if (null != abut_user && null != abut_user.getResult()
                    && "000".equals(abut_user.getResult().getStatus()))
            {
                relRegister.setVisibility(View.GONE);//注册layout
                findPasswordlyout.setVisibility(View.GONE);
                resetPasswordlayout.setVisibility(View.VISIBLE);
                // append adds the username after whatever text the label already holds.
                showUserName.append(abut_user.getUsername());
            } else
            {
           showToast("验证失败");
            }

        }
    }
    // 提交新密码的界面
    class ChangedPasswordTask extends MyAsyncTask
    {
        private String userName;
        private String newPassword;
        private Dialog dialog;

        public ChangedPasswordTask(String userName, String newPassword)
        {
            this.userName = userName;
            this.newPassword = newPassword;

        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog = ProgressDialog.show(mContext, "", "正在修改,请稍候...");
        }

        @Override
        protected Object doInBackground()
        {
            Result result = null;
            try
            {
                String user_name = userName;
                String newpassword = newPassword;

                // Sends the username from verification with the new password; no old password or
                // code is sent in this request.
                String json = UserApi.newPasswordSend(user_name, newpassword);

                // Parsed with getUserLgInfo, and the value is used as a Result by onPostExecute.
                result = JsonParser.getUserLgInfo(json);
                Log.d("ChangedPasswordTask", result.toString());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            try
            {
                if (null != dialog && dialog.isShowing())
                {
                    dialog.dismiss();
                }

                // A null result and a non-"000" status both show the same failure toast.
                if (null == result)
                {
                    showToast("修改失败");
                } else if (!"000".equals(((Result) result).getStatus()))
                {
                    showToast("修改失败");
                } else
                {

                    // As in RegisterTask, success logs in with the new credentials through a
                    // non-cancelable dialog, so a working change ends with finish via
                    // onLoginSuccess.
                    final String username=userName;
                    final String passworld=newPassword;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("修改成功！");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    
                                    new LoginTask(username, passworld)
                                            .execute();
                                }
                            });
                    builder.create();
                    builder.show();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                showToast("修改失败");
            }
        }
    }
    /**
     * Built in a field initializer, so it is tied to the thread that creates the activity and
     * ticks run where views can be updated. Message what 1 drives the registration countdown and 2
     * the recovery countdown, each tick reposting itself one second later.
     */
    final Handler handlerTime = new Handler()
    {

        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 1:
                // Each tick lowers recLen first. Starting from 60, the first tick shows 59; the
                // tick that takes 1 to 0 fails the check, so the labels show 60 down to 1 and the
                // button returns after about 60 seconds.
                recLen--;
                // 判断倒计时
                if (recLen > 0)
                {
                    daojishiBut.setText("(" + recLen + ")秒后重新获取");
                    // 将信定向handlerTime，在handlerTime处处理该消息
                    Message message = handlerTime.obtainMessage(1);
                    // 延时1秒
                    handlerTime.sendMessageDelayed(message, 1000);

                } else
                { // 最后
                    // No message is posted in this branch, which ends the chain; recLen goes back
                    // to 60 for the next request.
                    recLen = 60;
                    //倒计时结束，后恢复按钮的正常使用
                    daojishiBut.setVisibility(View.GONE);
                    getphoneCodeBut.setVisibility(View.VISIBLE);
                    getphoneCodeBut.setText("重新获取验证码");

                }
                break;
            case 2:
                // Same countdown as case 1 but on the recovery views; since recLen is shared, two
                // running chains would each lower it once a second.
                recLen--;
                // 判断倒计时
                if (recLen > 0)
                {
                    countdown.setText("(" + recLen + ")秒后重新获取");
                    // 将信定向handlerTime，在handlerTime处处理该消息
                    Message fmessage = handlerTime.obtainMessage(2);
                    // 延时1秒
                    handlerTime.sendMessageDelayed(fmessage, 1000);

                } else
                { // 最后
                    recLen = 60;
                    // 倒计时结束，后恢复按钮的正常使用
                    countdown.setVisibility(View.GONE);
                    findbtn.setVisibility(View.VISIBLE);
                    findbtn.setText("重新获取验证码");

                }
                break;
            default:
                break;
            }
            // Called after the switch; both cases handle their messages above, so this adds
            // nothing for them.
            super.handleMessage(msg);
        }
    };
}
