/*
 * Builds account requests (register, login, third-party login, profile edits, password and
 * phone-code checks) against the same services URL that CisApi uses. It also parses the status
 * reply. Each request starts with setAction, which adds both the action name and the access token.
 * Most requests then add setHashcode, and the set is sent either as a form post or, for the
 * change_user_info variants, as a GET. getUserLgInfo turns a reply's JSON into a Result holding
 * its code and message.
 */
package com.torvevo.yyxy.api;

import android.text.TextUtils;

import com.torvevo.yyxy.bean.Result;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.Parameters;
import com.torvevo.yyxy.utils.Rein;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {
	public static final String API_URL = "http://portal.example";
	/**
	 * Resolves to the same URL as CisApi.CIS_URL, so user and content actions share one endpoint.
	 */
	public static final String API_URL_USER = API_URL
			+ "/api/appservices.php";
	/**
	 * cis用户验证令牌
	 */
	public static final String TOKEN = "YOUR_ACCESS_TOKEN";
	/**
	 * Sent by setHashcode as the hashcode field; only the methods that call setHashcode include
	 * it.
	 */
	public static final String hashcode = "";
	
	/**
	 * 用户注册API
	 * @param uname
	 * @param upass
	 * @param uemail
	 * @param uphonenumber
	 * @param code
	 */
	public static String register(String uname, String upass, String uemail,
			String uphonenumber, String code) {
		Parameters p = new Parameters();
		setAction(p, "register");
		p.add("user_name", uname);
		p.add("password", upass);
		p.add("email",uemail);
		p.add("phonenumber", uphonenumber);
		p.add("code", code);
		p.add("flag", "1");
		
		setHashcode(p);
		// Goes through the private sendFormData with a null Rein, so it reaches API_URL_USER like
		// the direct HttpUtils.sendFormData calls.
		return sendFormData(p,null);
	}

	/**
	 * 用户登录API
	 * 
	 * @param uname
	 * @param upass
	 */
	public static String login(String uname, String upass) {
		Parameters p = new Parameters();
		setAction(p, "login");
		p.add("user_name", uname);
		p.add("password", upass);
		setHashcode(p);
		return sendFormData(p,null);
	}

	/* 参数
	action upload_photo
	user_id 用户 id
	user_photo 用户头像
	 */
	/**
	 * 上传头像
	 */
	public static String update_user_photo(int user_id,String user_photo,Rein rein){
		Parameters p = new Parameters();
		setAction(p, "upload_photo");
		p.add("user_id",user_id);
		// The photo is added with the three-argument add, the same form that modify uses for
		// userphoto.
		p.add("user_photo", user_photo, true);
		setHashcode(p);
		return sendFormData(p,rein);
	}
	
	  /*
	   * 参数
	action detection_nick
	nick 昵称
	 */
	//用户昵称验证
	public static String checkNickname(String nick){
		Parameters p = new Parameters();
		setAction(p, "detection_nick");
		p.add("nick", nick);
		setHashcode(p);
		return HttpUtils.sendFormData(API_URL_USER,p);
	}


	/**
	 * 用户修改资料接口
	 */
	public static String edituserinfo(User u){
		Parameters p = new Parameters();
		setAction(p, "edituserinfo");
		p.add("userID", u.getUserId());
		p.add("nickname", u.getUsername());
		p.add("email", u.getEmail());
		p.add("phone", u.getPhone());
		p.add("uimg", u.getPhotoUrl());
		p.add("password", u.getPassword());
		setHashcode(p);
		return HttpUtils.sendFormData(API_URL_USER,p);
	}
	
	public static String edituserinfo(int uid, String headerimg) {
		// Fills only userID and uimg; nickname, phone, email and password are passed as null.
		// Whether those keys are then sent depends on how Parameters.add treats null.
		return edituserinfo(uid, null,null,null, headerimg,null);
	}
	
	public static String edituserinfo(int uid, String nickname,String phone,
			String email, String headerimg,String pwd) {
		Parameters p = new Parameters();
		setAction(p, "edituserinfo");
		p.add("userID", uid);
		p.add("nickname", nickname);
		p.add("phone", phone);
		p.add("email", email);
		p.add("uimg", headerimg);
		p.add("password", pwd);
		setHashcode(p);
		return HttpUtils.sendFormData(API_URL_USER,p);
	}
	/**
	 * 获取用户资料
	 * @param uid
	 */
	public static String getuserinfo(int uid){
		Parameters p = new Parameters();
		setAction(p, "getuserinfo");
		p.add("userID", uid);
		setHashcode(p);
		return HttpUtils.sendFormData(API_URL_USER,p);
	}
	
	public static String changePassword(int userId,String original_pwd,String new_pwd){
		Parameters p = new Parameters();
		setAction(p, "change_password");
		p.add("user_id", userId);
		p.add("old_password", original_pwd);
		p.add("new_password", new_pwd);
		setHashcode(p);
		return HttpUtils.sendFormData(API_URL_USER,p);
	}
	//修改手机号
	public static String getobtainAuthCode(String phone_num){
		Parameters p = new Parameters();
		setAction(p, "send_checkCode");
		p.add("phone_num", phone_num);
		setHashcode(p);
		return HttpUtils.sendFormData(API_URL_USER,p);
	}
	public static String getphonenumber(int user_id,String phone_num){
		Parameters p = new Parameters();
		setAction(p, "change_user_info");
		p.add("user_id", user_id);
		p.add("phone_num", phone_num);
		setHashcode(p);
		return HttpUtils.sendFormData(API_URL_USER,p);
	}
	 //修改性别
	public static String getSexByphone(int user_id,String gender){
		Parameters p = new Parameters();
		setAction(p, "change_user_info");
		p.add("user_id", user_id);
		p.add("gender", gender);
		setHashcode(p);
		return HttpUtils.sendFormData(API_URL_USER,p);
	}
	 //修改昵称
	public static String change_user_info1(int user_id,String nick){
		Parameters p = new Parameters();
		setAction(p, "change_user_info");
		p.add("user_id", user_id);
		p.add("nick", nick);
		setHashcode(p);
		// change_user_info, change_user_info1, 2 and 3 share one action and differ only in the
		// field key: name, nick, QQ or email. All four send it by GET with a null Rein.
		// getphonenumber and getSexByphone post the same action as a form instead.
		return HttpUtils.requestGet(API_URL_USER,p,null);
	}
	//参数	action: 接口名称： change_user_info
	public static String change_user_info(int user_id,String nick){
		Parameters p = new Parameters();
		setAction(p, "change_user_info");
		p.add("user_id", user_id);
		p.add("name", nick);
		setHashcode(p);
		return HttpUtils.requestGet(API_URL_USER,p,null);
	}
	
	//QQ信息
	public static String change_user_info2(int user_id,String nick){
		Parameters p = new Parameters();
		setAction(p, "change_user_info");
		p.add("user_id", user_id);
		p.add("QQ", nick);
		setHashcode(p);
		return HttpUtils.requestGet(API_URL_USER,p,null);
	}
	//邮箱信息
		public static String change_user_info3(int user_id,String nick){
			Parameters p = new Parameters();
			setAction(p, "change_user_info");
			p.add("user_id", user_id);
			p.add("email", nick);
			setHashcode(p);
			return HttpUtils.requestGet(API_URL_USER,p,null);
	}
	
   public static String getLastestInfo(int uid){
	   Parameters p = new Parameters();
		setAction(p, "get_user_info");
		p.add("user_id", uid);
		setHashcode(p);
		return HttpUtils.sendFormData(API_URL_USER,p);
	    
   }
	/**
	 *快捷登录
	 */
	
	public static String oauthlogin(String openID, String username,
			String headerimg, String gender) {
		Parameters p = new Parameters();
		setAction(p, "oauthlogin");
		p.add("openID", openID);
		p.add("username", username);
		p.add("headerimg", headerimg);
		p.add("gender",gender);
		
		setHashcode(p);
		return HttpUtils.sendFormData(API_URL_USER,p);
		
	}
	
	/**
	 * qq微信 登陆
	 */
	
	public static String qq_wxlogin(String openID, String username,
			String user_photo, String gender,int flag) {
		Parameters p = new Parameters();
		setAction(p, "other_login");
		// Sends openID under chenk_code and adds no hashcode field. qqlogin sends the same id
		// under user_id and does add the hashcode.
		p.add("chenk_code", openID);
		p.add("nick", username);
		p.add("user_photo", user_photo);
		p.add("gender",gender);
		p.add("type", flag);
		
		return HttpUtils.sendFormData(API_URL_USER,p);
		
	}
	
	/**
	 * qq登录
	 */
	public static String qqlogin(String openID, String qqNickname,
			String headerimg, String qqGender,int flag) {
		Parameters p = new Parameters();
		setAction(p, "other_login");
		p.add("user_id", openID);
		p.add("user_name", qqNickname);
		p.add("user_photo", headerimg);
		p.add("gender",qqGender);
		p.add("type", flag);
		
		setHashcode(p);
		return HttpUtils.sendFormData(API_URL_USER,p);
		
	}
	
	public static String weibologin(String openID, String userName,
			String gender, String headerimg,int bqflag) {
		Parameters p = new Parameters();
		setAction(p, "other_login");
		p.add("chenk_code", openID);
		p.add("nick", userName);
		p.add("gender",gender);
		p.add("user_photo", headerimg);
		
		// bqflag is sent unchanged as type, in the same slot qq_wxlogin and qqlogin use for flag.
		p.add("type", bqflag);
		setHashcode(p);

		return HttpUtils.sendFormData(API_URL_USER,p);
	}

	public static String buquansinalogin(int userid, String newsinaid) {
		Parameters p = new Parameters();
		setAction(p, "buquansinalogin");
		p.add("userID", userid);
		p.add("weiboid", newsinaid);
		
		setHashcode(p);
		return HttpUtils.sendFormData(API_URL_USER,p);
	}

	public static String buquanqqlogin(int userid, String qqopenid) {
		Parameters p = new Parameters();
		setAction(p, "buquanqqlogin");
		p.add("userID", userid);
		p.add("openid", qqopenid);
		
		setHashcode(p);
		return HttpUtils.sendFormData(API_URL_USER,p);
	}

	public static String modify(User user) {
		Parameters parameters = new Parameters();
		setAction(parameters, "oauthlogin");
		// Sends the fields of the given User, with userformerpass, userpass and uservoice set to
		// empty strings.
		parameters.add("userID", user.getUserId());
		parameters.add("userformerpass", "");
		parameters.add("userpass", "");
		parameters.add("useremail", user.getEmail());
		parameters.add("userphone", user.getPhone());
		parameters.add("usernickname", user.getUsername());
		parameters.add("usergender", user.getGender());
		parameters.add("userphoto", user.getPhotoUrl(), true);
		parameters.add("uservoice", "");
		setHashcode(parameters);
		return HttpUtils.sendFormData(API_URL_USER,parameters);
	}
	
	/**
	 * Adds the action name and the access token together, so any UserApi request that starts here
	 * carries TOKEN.
	 */
	private static void setAction(Parameters p, String action) {
		p.add("action", action);
		p.add("access_token", TOKEN);
	}
	private static void setHashcode(Parameters p) {
		// Callers invoke this after their own fields, so hashcode is added last to the set.
		p.add("hashcode", hashcode);
	}

	public static String getmessageCode(String phonenumber,int flag){
		Parameters parameters=new Parameters();
		setAction(parameters, "get_MessageCode");
		// Sends the flag and phone number with the action and token but without the hashcode
		// field.
		parameters.add("flag", flag);
		parameters.add("phonenumber", phonenumber);
		return HttpUtils.sendFormData(API_URL_USER,parameters);
	}
	
	/**
	 * 修改密码
	 */
	public static String newPasswordSend(String uname,String u_newPassword){
		Parameters p = new Parameters();
		setAction(p, "change_uPassWord");
		p.add("uName", uname);
		p.add("newPassword", u_newPassword);
		return sendFormData(p,null);
	}
	
	/**
	 * 解析返回结果中的状态码和消息
	 * @param json
	 */
	public static Result getUserLgInfo(String json) {
		
		// Returns null for a null or empty reply without parsing. A reply that is not valid JSON,
		// or that lacks "code" or "message", makes getString throw JSONException, which is logged
		// and also yields null. For example, {"code":"1","message":"ok"} gives a Result with
		// status "1" and message "ok".
		Result info = null;
		if (TextUtils.isEmpty(json))
			return null;
		
		info = new Result();
		try {
				JSONObject jsonobj = new JSONObject(json);  
				String status = jsonobj.getString("code");  
				String message = jsonobj.getString("message");
				info.setStatus(status);
				info.setMessage(message);
			}catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return info;
	}
	
	/**
	 * 手机验证码校验
	 * @param phonenum
	 * @param fcode
	 */
	public static String getEditUserName(String phonenum, String fcode){
		Parameters parameters = new Parameters();
		setAction(parameters, "verificationCode");
		parameters.add("phonenumber", phonenum);
		parameters.add("code", fcode);
		
		// Posted through the private helper with a null Rein, like register and login.
		return sendFormData(parameters, null);
	}
	
	private static String sendFormData(Parameters parameters,Rein rein) {
		// Shared form-post path for register, login, upload_photo, change_uPassWord and
		// verificationCode; it is the only UserApi route that forwards a Rein.
		return HttpUtils.sendFormData(API_URL_USER,parameters,rein);
	}
	
}
