package com.jalvavan.framework.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

  /**
   * Copies the asset folder assetDir, with its subfolders, to destRoot + assetDir, replacing
   * files already there. False if the folder is missing or a file cannot be written.
   */
  public static boolean copyAssets(Context context, String assetDir, String destRoot) {
    try {
      copy(context.getAssets(), assetDir, new File(destRoot));
      return true;
    } catch (IOException e) {
      LogUtils.logException("AssetUtils", e);
      return false;
    }
  }

  private static void copy(AssetManager assets, String path, File destRoot) throws IOException {
    String[] names = assets.list(path);
    if (names == null || names.length == 0) {
      // Not a folder (list gives nothing), so a file; open fails if there is none.
      InputStream in = assets.open(path);
      try {
        File out = new File(destRoot, path);
        out.getParentFile().mkdirs();
        StorageUtils.copy(in, out.getPath());
      } finally {
        in.close();
      }
    } else {
      for (String name : names) {
        copy(assets, path + "/" + name, destRoot);
      }
    }
  }
}
