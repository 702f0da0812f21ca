/*
 * Background task that fetches the latest profile for userId, parses it into a User and saves it
 * through SharedUser when the result status is "000". Any exception in the fetch or the parse
 * returns null, so nothing is saved in that case.
 */
package com.torvevo.yyxy.view.user;

import android.content.Context;
import android.util.Log;

import com.torvevo.yyxy.api.JsonParser;
import com.torvevo.yyxy.api.UserApi;
import com.torvevo.yyxy.bean.Result;
import com.torvevo.yyxy.bean.SharedUser;
import com.torvevo.yyxy.bean.User;
import com.torvevo.yyxy.utils.MyAsyncTask;

public class GetUserInfo extends MyAsyncTask {

	private SharedUser sharedUser;
	private int userId;
	private User user;
	public GetUserInfo(int userId, Context mContext) {
		this.userId = userId;
		this.sharedUser = new SharedUser(mContext);
	}

	@Override
	protected Object doInBackground() {
		try {
			String json = UserApi.getLastestInfo(userId);
			user = JsonParser.getuserinfo(json);
			// The raw JSON is logged only after a successful parse, because a parse exception
			// skips this line.
			Log.d("idLogin", json);
			return user;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result != null) {
			// The result is the same object that doInBackground stored in user, so the setters
			// below copy values the object already holds before it is written.
			User userresult = (User) result;
			Result r = userresult.getResult();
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
				sharedUser.writeUserInfo(user);

			}
		}

	}

}
