/*
 * Lets a user type a URL and, on save, stores the text in the static UrlConfig.testUrl for other
 * code to read. The back key closes the screen.
 */
package com.brivetor.lib_common.ui.mytest;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.url.UrlConfig;

public class TestUrlActivity extends Activity {

    EditText urlInput;
    Button saveButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_url);
        setupViews();
    }

    protected void setupViews(){
        urlInput = (EditText)findViewById(R.id.et_text);
        saveButton = (Button)findViewById(R.id.bt_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable editable = urlInput.getText();
                String url ;
                // Only a non-null text is saved; empty text is still saved as an empty string.
                if (editable != null ) {
                    url = editable.toString();
                    UrlConfig.testUrl = url;
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and finishes the activity directly; all other keys go to the
        // default handling.
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
