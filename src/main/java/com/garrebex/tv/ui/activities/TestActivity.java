/*
 * Test screen with three buttons: the first starts and the second stops the DLNAMediaRender
 * singleton, and the third logs the device's SSID. It registers a pusher listener with the
 * TVPusherManager singleton in onCreate and removes the same instance in onDestroy. Two helpers
 * re-encode a PNG asset as Base64 and send it under the "command" key. One sends only the first
 * 1000 characters; the other sends a start marker, fixed-size chunks and an end marker, all
 * sharing one UUID.
 */
package com.garrebex.tv.ui.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Button;

import com.android.cybergarage.upnp.DLNAMediaRender;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.garrebex.core.nlogger.NLogger;
import com.garrebex.tv.R;
import com.garrebex.tv.logic.ws.ITVPusherListener;
import com.garrebex.tv.logic.ws.TVEntity;
import com.garrebex.tv.logic.ws.TVPusherManager;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class TestActivity extends Activity {

    /**
     * Held in a field so that registerListener and unregisterListener receive the same instance;
     * the callback ignores the data it is given.
     */
    private ITVPusherListener tvPusherListener =  new ITVPusherListener(){

        @Override
        public void onReceiveBigData(String data) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        Button btn1 = findViewById(R.id.btn1);
        Button btn2 = findViewById(R.id.btn2);
        Button btn3 = findViewById(R.id.btn3);
        btn1.setOnClickListener(v->{
            startDLNA();
        });
        btn2.setOnClickListener(v->{
            stopDLNA();
        });
        btn3.setOnClickListener(v->{
            NLogger.d("MainActivity","ssid = "+ NetworkUtils.getSSID());

        });

        TVPusherManager.getInstance().registerListener(tvPusherListener);
    }

    @Override
    protected void onDestroy() {
        TVPusherManager.getInstance().unregisterListener(tvPusherListener);
        super.onDestroy();
    }


    private void sendWSTest1(){
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(getAssets().open("168kb.png"));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            // Throws if the encoded string has fewer than 1000 characters, and the catch below
            // only prints the stack trace.
            String data = base64.substring(0, 1000);


            NLogger.d("sendWSTest1", System.currentTimeMillis());

            sendWSCommand(data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void sendWSTest2(){
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(getAssets().open("168kb.png"));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] bitmapBytes = byteArrayOutputStream.toByteArray();
            String base64 = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            // Both sizes are divided by 1024 twice with integer division, so the log shows whole
            // mebibytes: 1,500,000 bytes logs as 1, and anything under 1,048,576 logs as 0.
            NLogger.d("MainActivity", "base64的大小 = " + (base64.getBytes().length / 1024) / 1024 + " bitmapBytes = " + (bitmapBytes.length / 1024) / 1024);

            int curPage = 0;
            // The chunk size counts characters, not bytes: 100 * 1000 = 100000.
            int eachSize = 100 * 1000;
            int base64Length = base64.length();
            String uuid = UUID.randomUUID().toString();
            // Each message is a TVEntity with the same uuid, serialised to JSON, and they go out
            // in this order: dStart, then the chunks, then dEnd.
            sendWSCommand(GsonUtils.toJson(new TVEntity<String>(uuid,"dStart")));
            // curPage is the start of the next chunk. For example, 250000 characters give chunks
            // [0,100000), [100000,200000) and [200000,250000); curPage then becomes 300000 and the
            // loop ends. Math.min clips the last chunk to the end of the string.
            while (curPage < base64Length) {
                int end = curPage + eachSize;
                String pagingBase64 = base64.substring(curPage, Math.min(end, base64Length));

                sendWSCommand(GsonUtils.toJson(new TVEntity<String>(uuid,pagingBase64)));
                curPage = end;
            }
            sendWSCommand(GsonUtils.toJson(new TVEntity<String>(uuid,"dEnd")));

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void sendWSCommand(String command){
        TVPusherManager.getInstance().send("command",command);
    }


    private void startDLNA(){
        DLNAMediaRender dlnaMediaRender = DLNAMediaRender.getInstance();
        dlnaMediaRender.start();
    }

    private void stopDLNA(){
        DLNAMediaRender dlnaMediaRender = DLNAMediaRender.getInstance();
        dlnaMediaRender.stop();
    }
}
