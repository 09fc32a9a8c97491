package com.jalvavan.guangsuimenew.app.preference;

import android.content.Context;

import com.jalvavan.framework.base.BasePreference;

public class SundriesPreference
  extends BasePreference
{
  private static SundriesPreference instance;
  
  /**
   * Private, so instances come only from getInstance.
   */
  private SundriesPreference(Context context)
  {
    super(context);
    this.preferenceName = "_SundriesInfo";
  }
  
  /**
   * Synchronized so concurrent first calls create one instance. A null context before first
   * creation returns null, so callers must check.
   */
  public static synchronized SundriesPreference getInstance(Context context)
  {
    if ((instance == null) && (context != null)) {
      instance = new SundriesPreference(context.getApplicationContext());
    }
    return instance;
  }
  
  public long getApkUpdateCheckTime()
  {
    // All stored times here default to 0 when unset, so 0 means "never happened".
    return super.getLong("ApkUpdateCheckTime", 0L);
  }
  
  public long getFirstStartTime()
  {
    return super.getLong("FirstStartTime", 0L);
  }
  
  public long getLastSendEverydayGatherDataTime()
  {
    return super.getLong("LastSendEverydayGatherDataTime", 0L);
  }

  public long getLastSendTypeRecordTime()
  {
    return super.getLong("LastSendTypeRecordTime", 0L);
  }
  
  public boolean isSendFirstStartHttp()
  {
    // Defaults to false, so an unset flag reads as not yet sent.
    return super.getBoolean("IsSendFirstStartHttp", false);
  }
  
  public void setApkUpdateCheckTime(long time)
  {
    super.putLong("ApkUpdateCheckTime", time);
  }
  
  public void setFirstStartTime(long time)
  {
    super.putLong("FirstStartTime", time);
  }
  
  public void setLastSendEverydayGatherDataTime(long time)
  {
    super.putLong("LastSendEverydayGatherDataTime", time);
  }

  public void setLastSendTypeRecordTime(long time)
  {
    super.putLong("LastSendTypeRecordTime", time);
  }

  
  public void setSendFirstStartHttp(boolean sent)
  {
    super.putValue("IsSendFirstStartHttp", Boolean.valueOf(sent));
  }
}
