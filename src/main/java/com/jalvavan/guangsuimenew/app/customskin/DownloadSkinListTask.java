package com.jalvavan.guangsuimenew.app.customskin;

import android.os.Message;

import java.util.ArrayList;

/**
 * Fetches the skin list off the UI thread. It reports through the handler: what=1 with the parsed
 * list, or an empty what=0 message on any exception.
 */
class DownloadSkinListTask implements Runnable {
    
    private String url;
    private SkinManageActivity activity;
    
    public DownloadSkinListTask(SkinManageActivity paramSkinManageActivity, String paramString)
    {
      this.url = paramString;
      this.activity = paramSkinManageActivity;
    }

    @Override
    public void run()
    {
    	try
        {
          ArrayList localArrayList = new ArrayList();
          // Fills the list in place. If this throws, only the failure message is sent.
          DownloadSkin.parseDownloadSkins(this.activity.context, this.url, localArrayList);
          Message localMessage = this.activity.skinChangeObserver.obtainMessage();
          localMessage.obj = localArrayList;
          localMessage.what = 1;
          this.activity.skinChangeObserver.sendMessage(localMessage);
          return;
        }
        catch (Exception localException)
        {
          this.activity.skinChangeObserver.sendEmptyMessage(0);
        }
    }
  }
