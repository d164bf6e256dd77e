/*
 * Opens a full-screen, title-less page that loads the URL from the "loadUrl" intent extra into a
 * WebView, using a desktop browser user-agent. The "title" extra decides the close control. For
 * "1", serviceView shows float_buy and finishes the activity on click. With no title, it only
 * finishes on click. For "2" or any other value, serviceView gets no click listener.
 */
package com.dradania.game.utiltools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.melredor.tjqy.R;

public class LoadViewActivty extends Activity {
    public WebView loadWebView;
    public String loadUrl;
    public TextView serviceView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.user_dialog_rec);

        loadWebView = findViewById(R.id.load_view);
        serviceView = findViewById(R.id.user_service);

        Intent intent = getIntent();
        loadUrl = intent.getStringExtra("loadUrl");

        String title = intent.getStringExtra("title");

        if (title!=null){
            if (title.equals("1")){
                this.serviceView.setText(R.string.float_buy);
                this.serviceView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }else if (title.equals("2")){

            }
        }else{
            this.serviceView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // The page sees this desktop browser string instead of the WebView's default user-agent.
        loadWebView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/104.0.0.0 Safari/537.36");
        loadWebView.loadUrl(loadUrl);
    }
}
