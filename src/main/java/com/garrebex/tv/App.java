package com.garrebex.tv;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.android.cybergarage.upnp.DLNAMediaRender;
import com.blankj.utilcode.util.Utils;
import com.garrebex.tv.logic.player.PlayerController;
import com.garrebex.tv.logic.ws.TVPusherManager;
import com.garrebex.tv.utils.MMKVUtil;
import com.tencent.mmkv.MMKV;

import org.xutils.x;

public class App extends Application
{
	private static Context sContext;

	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		//启用MultiDex拆包
		MultiDex.install(this);
		//初始化SDK工具类
		Utils.init(this);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set before initPlugin, which hands sContext to the pusher and the player.
		sContext = getApplicationContext();

		// 初始化MMKV
		MMKV.initialize(this);
		// 初始化xUtil
		x.Ext.init(this);
		//初始化插件
		initPlugin();
	}

	/**
	 * Does nothing until "isPrivateAgree" is stored as true. A later call, after consent, must
	 * come after onCreate, because sContext stays null until then.
	 */
	public static void initPlugin()
	{
		//用户同意隐私协议后才初始化
		if(MMKVUtil.getInstance().decodeBool("isPrivateAgree", false))
		{
			//TV推送服务
			TVPusherManager.init(sContext);
			TVPusherManager.getInstance().build();
			//DLNA服务初始化，单例模式
			DLNAMediaRender.getInstance();
			//播放器初始化
			PlayerController.init(sContext);
		}
	}

}
