/*
 * Shows a saved-account screen. It fills in the user id from GameUtil and prefills the username
 * and decrypted password stored in the private "login" preferences. Clicks on the title go to
 * CloseClickListener and clicks on the login button go to SubmitClickListener, each given this
 * activity.
 */
package com.dradania.game.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.login.CloseClickListener;
import app.login.SubmitClickListener;
import app.net.GameUtil;

import com.melredor.tjqy.R;

public class UserActvity extends Activity {

    public Button loginButton;
    public Dialog dialog;
    public TextView userIdView,usernameView,passwordView,titleView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mj_save_user);
        loginButton = findViewById(R.id.btn_login);
        userIdView = findViewById(R.id.show_userId);
        usernameView = findViewById(R.id.username);
        passwordView = findViewById(R.id.user_pwd);
        titleView = findViewById(R.id.user_title);
        GameUtil gameUtil = GameUtil.getInstance();
        String userId = gameUtil.getUserId();
        // Missing keys fall back to the empty string, and the length checks below then leave those
        // fields blank.
        SharedPreferences pref = getSharedPreferences("login", MODE_PRIVATE);
        String username = pref.getString("userName","");
        // decrypt is called even when nothing is stored, in which case it receives the empty
        // default.
        String userPwd = gameUtil.decrypt(pref.getString("userPwd",""));
        userIdView.setText(userId);
        // Only values of 4 to 16 characters are shown. For example, a 3-character stored name
        // leaves the field empty, while a 16-character one fills it.
        if (username.length()>=4&&username.length()<=16){
            usernameView.setText(username);
        }
        if (userPwd.length()>=4&&userPwd.length()<=16){
            passwordView.setText(userPwd);
        }
        titleView.setOnClickListener(new CloseClickListener(this));
        loginButton.setOnClickListener(new SubmitClickListener(this));
    }
}
