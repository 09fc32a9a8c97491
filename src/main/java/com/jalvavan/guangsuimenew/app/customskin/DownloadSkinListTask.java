package com.jalvavan.guangsuimenew.app.customskin;

import android.os.Message;

import java.util.ArrayList;

/**
 * Parses the skin list off the UI thread. It reports through the handler: what=1 with the parsed
 * list, or an empty what=0 message on any exception.
 */
class DownloadSkinListTask implements Runnable {
    
    private String data;
    private SkinManageActivity activity;
    
    public DownloadSkinListTask(SkinManageActivity activity, String data)
    {
      this.data = data;
      this.activity = activity;
    }

    @Override
    public void run()
    {
    	try
        {
          ArrayList skins = new ArrayList();
          // Fills the list in place. If this throws, only the failure message is sent.
          DownloadSkin.parseDownloadSkins(this.activity.context, this.data, skins);
          Message msg = this.activity.skinChangeObserver.obtainMessage();
          msg.obj = skins;
          msg.what = 1;
          this.activity.skinChangeObserver.sendMessage(msg);
          return;
        }
        catch (Exception e)
        {
          this.activity.skinChangeObserver.sendEmptyMessage(0);
        }
    }
  }
