/*
 * Shows a static help screen for card swiping: its title bar gets its caption set in code, and its
 * back label closes the screen.
 */
package com.lk.qf.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zc.wallet.pay.R;

public class CashinHelpActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashin_help);
        
        // The title and back views are looked up inside the included title bar view, not the whole
        // layout.
        View v = findViewById(R.id.titlebar_wd);
        TextView tv_title= (TextView) v.findViewById(R.id.common_title_name);
        tv_title.setText("刷卡帮助信息");
        TextView back = (TextView)v.findViewById(R.id.common_title_tv_btnback_des);
        back.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // finish() ends this activity, so the screen beneath it on the back stack shows
                // again.
                CashinHelpActivity.this.finish();
                
            }
            
        });
    }

}
